/*
 * Stores paired devices as a JSON array in one file under ConnectionManager's security directory.
 * Every change reads the whole array, builds a new array and writes it back in full through
 * ConnectAuthCallBack.writeSecureFile. The public methods are synchronized on the singleton, so
 * two read-modify-write passes cannot interleave. Removing devices also deletes their trust
 * through HiChainAuthControl. When there is no security directory, every method returns false.
 */
package com.huawei.hisight.hisight.connection;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.security.ConnectAuthCallBack;
import com.huawei.hisight.security.HiChainAuthControl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The source devices this sink has paired with and saved, kept across restarts as a JSON list in
 * the app's private security directory. Each entry holds the device id, name, auth mode and auth
 * time.
 */
public class DeviceListManager {
    private static final String TAG = "HiSight-DeviceListManager";

    private static final String LIST_FILE = "trusted_devices.json";

    private static DeviceListManager sInstance;

    private DeviceListManager() {
    }

    public static DeviceListManager getInstance() {
        // Locking the class on every call stops two threads from each creating an instance.
        synchronized (DeviceListManager.class) {
            if (sInstance == null) {
                sInstance = new DeviceListManager();
            }
            return sInstance;
        }
    }

    private File getListFile() {
        File dir = ConnectionManager.getInstance().getSecurityDir();
        // This is null when ConnectionManager has no security directory, and every caller treats
        // that as failure.
        return dir == null ? null : new File(dir, LIST_FILE);
    }

    private JSONArray readList(File file) throws IOException, JSONException {
        // A missing file reads as an empty list, so the first addDevice on a fresh sink starts
        // from nothing instead of failing.
        if (!file.exists()) {
            return new JSONArray();
        }
        // The file is decoded as UTF-8 and parsed as a whole; malformed content throws
        // JSONException, which each caller logs and reports as false.
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private boolean writeList(JSONArray list) {
        return ConnectAuthCallBack.writeSecureFile(LIST_FILE, list.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Creates the empty list when there is none yet.
     *
     * @return true when no list existed before, i.e. this sink has never been set up
     */
    public synchronized boolean initDeviceList() {
        File file = getListFile();
        // An existing file returns false even if it holds an empty array, so true can come only
        // from a call made when no file exists.
        if (file == null || file.exists()) {
            return false;
        }
        return writeList(new JSONArray());
    }

    /**
     * Saves the device, replacing an entry with the same id.
     *
     * @param device paired device
     * @return whether the list was saved
     */
    public synchronized boolean addDevice(ProjectionDevice device) {
        File file = getListFile();
        if (file == null || device == null || device.getDeviceId() == null) {
            return false;
        }
        try {
            JSONArray old = readList(file);
            // Copying every entry except the matching id and then appending keeps one entry per id
            // and moves the device to the end; for example, [A, B] with A added again becomes [B,
            // A].
            JSONArray list = new JSONArray();
            for (int i = 0; i < old.length(); i++) {
                // Entries without a deviceId never match here, so they are always kept.
                if (!device.getDeviceId().equals(old.getJSONObject(i).optString("deviceId"))) {
                    list.put(old.getJSONObject(i));
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("deviceId", device.getDeviceId());
            entry.put("deviceName", device.getDeviceName());
            entry.put("authMode", device.getAuthMode());
            entry.put("authTime", device.getAuthTime());
            list.put(entry);
            return writeList(list);
        } catch (IOException | JSONException e) {
            HiSightLog.error(TAG, "addDevice failed, device list unreadable");
            return false;
        }
    }

    /**
     * Drops every device saved under the auth mode, and its trust, so it must authenticate again.
     *
     * @param authMode auth mode whose devices go
     * @return whether the list was saved
     */
    public synchronized boolean removeDeviceList(int authMode) {
        File file = getListFile();
        if (file == null) {
            return false;
        }
        try {
            JSONArray old = readList(file);
            JSONArray list = new JSONArray();
            for (int i = 0; i < old.length(); i++) {
                JSONObject entry = old.getJSONObject(i);
                // optInt gives 0 when authMode is missing, so such entries are removed only when
                // authMode 0 is requested.
                if (entry.optInt("authMode") == authMode) {
                    // Trust is deleted for each matching device as the loop reaches it, before the
                    // shortened list is written.
                    HiChainAuthControl.getInstance().deleteTrustPeer(entry.optString("deviceId"));
                } else {
                    list.put(entry);
                }
            }
            return writeList(list);
        } catch (IOException | JSONException e) {
            HiSightLog.error(TAG, "removeDeviceList failed, device list unreadable");
            return false;
        }
    }
}
