/*
 * Supplies local network and identity values: it picks an IPv4 address by walking network
 * interfaces in a priority order, and derives a hashed per-installation id. The priority comes
 * from a system property when checkSystemProperty finds a valid one and native code accepts it,
 * otherwise from the list set through setNetworkPriority, and getPreferredIpAddress falls back to
 * a fixed interface order when neither yields an address. Lookups record the matched priority
 * entry in currentInterface and the matched interface name in the static ipInterfaceName. The id
 * is a random UUID written once to a file in the app's files directory, cached, and returned as a
 * SHA-256 hex digest, optionally wrapped in JSON.
 */
package com.huawei.connection.nearby;

import android.content.Context;
import android.util.Log;

import com.huawei.connection.implement.NearFieldManagerUtilsNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NearFieldUtils {
    /**
     * Indexed by a nibble value 0 to 15 to get its uppercase hex digit.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Static, so it is shared by all callers; setNetworkPriority replaces its whole content.
     */
    private static ArrayList<String> customPriorityList = new ArrayList<>();
    private static NearFieldUtils instance;
    /**
     * Display name of the last interface that produced a non-loopback IPv4 candidate in
     * getIpByInterface, set even when that address text is then rejected.
     */
    private static String ipInterfaceName = "";
    private static String udidCache = "";
    /**
     * Empty until the id file is read successfully; getUdid treats empty as not yet loaded and
     * tries again on the next call.
     */
    private static String uuidCache = "";
    /**
     * Priority entry that yielded the last address, reset to empty when a priority lookup fails or
     * the default order runs.
     */
    private String currentInterface = "";
    private String systemPriority = "";
    /**
     * Set true only by checkSystemProperty after native code accepts the property, and never reset
     * to false in this class.
     */
    private boolean useSystemPriority = false;

    /**
     * Lazily creates the one instance under the class monitor; the instance fields live on it
     * while the custom list and caches are static.
     */
    public static NearFieldUtils getInstance() {
        NearFieldUtils nearFieldUtils;
        synchronized (NearFieldUtils.class) {
            if (instance == null) {
                instance = new NearFieldUtils();
            }
            nearFieldUtils = instance;
        }
        return nearFieldUtils;
    }

    /**
     * Reads the whole file into a buffer sized by its length and decodes it as UTF-8. Read errors
     * reach the caller; a failed close is only logged.
     */
    private static String readFileText(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[((int) raf.length())];
            raf.readFully(bytes);
            return new String(bytes, Charset.forName("UTF-8"));
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
                Log.e("NearFieldUtils", "IOException, close fd failed");
            }
        }
    }

    /**
     * Writes two characters per byte, high nibble first. Example: byte 0xAF gives v 175, 175 >>> 4
     * is 10 for 'A' and 175 & 15 is 15 for 'F'. Null, empty or odd-length input gives null; a
     * 32-byte SHA-256 digest passes and yields 64 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0 || bytes.length % 2 != 0) {
            return null;
        }
        char[] hexChars = new char[(bytes.length * 2)];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns the signed byte into 0 to 255, so a byte of -81 becomes 175 and both
            // table indexes stay in range.
            int v = bytes[j] & 255;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[(j * 2) + 1] = HEX_CHARS[v & 0x0f];
        }
        return new String(hexChars);
    }

    /**
     * Case-sensitive prefix test, so "eth" matches "eth0" and "eth1" but not "ETH0".
     */
    private boolean startsWithPrefix(String displayName, String prefix) {
        if (displayName.length() < prefix.length()) {
            return false;
        }
        if (displayName.startsWith(prefix)) {
            return true;
        }
        return false;
    }

    public static String getIpInterfaceName() {
        return ipInterfaceName;
    }

    /**
     * Splits the comma-separated property and tries each non-empty piece in order; "eth,,wlan"
     * tries eth, then wlan. The first piece that yields an address wins and is stored in
     * currentInterface.
     */
    private String getIpBySystemPriority(String networkPriority) {
        Log.d("NearFieldUtils", "getIpBySystemPriority networkPriority:" + networkPriority);
        String[] interfaceName = networkPriority.split(",");
        for (String str : interfaceName) {
            Log.d("NearFieldUtils", "getIpBySystemPriority interfaceName: " + str);
            if (!(str == null || str.length() == 0)) {
                String addr = getIpByInterface(str);
                if (!"".equals(addr)) {
                    Log.d("NearFieldUtils", "getIpBySystemPriority " + str + " addr success");
                    this.currentInterface = str;
                    return addr;
                }
            }
        }
        this.currentInterface = "";
        Log.e("NearFieldUtils", "getIpBySystemPriority:get Ip Address failed.");
        return "";
    }

    /**
     * Joins non-empty entries with commas and drops the trailing one. Example: eth, null, wlan
     * builds "eth,wlan," of length 9, and substring(0, 8) gives "eth,wlan"; a list with no
     * non-empty entry gives an empty string.
     */
    private String getFormatPriority(ArrayList<String> networkPriority) {
        StringBuilder strBuilder = new StringBuilder();
        Iterator<String> it = networkPriority.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (!(str == null || str.length() == 0)) {
                Log.d("NearFieldUtils", "getFormatPriority: " + str);
                strBuilder.append(str);
                strBuilder.append(",");
            }
        }
        int length = strBuilder.length();
        if (length == 0) {
            return "";
        }
        return strBuilder.substring(0, length - 1);
    }

    /**
     * Writes the 32 hex characters of a random UUID without dashes, replacing any earlier file
     * content.
     */
    private static void writeUuidFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(UUID.randomUUID().toString().replace("-", "").getBytes(Charset.forName("UTF-8")));
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Log.e("NearFieldUtils", "IOException, close out failed");
            }
        }
    }

    /**
     * Shares the class monitor with getInstance. A null context returns the current cache
     * unchanged, possibly empty. The first successful call creates the file if it is missing and
     * caches its text; because the file persists, later process starts read the same id. After an
     * IOException the cache stays empty, so the next call tries again.
     */
    private static String getUdid(Context context) {
        synchronized (NearFieldUtils.class) {
            if (context != null) {
                if ("".equals(uuidCache)) {
                    File installation = new File(context.getFilesDir(), "INSTALLATION");
                    try {
                        if (!installation.exists()) {
                            writeUuidFile(installation);
                        }
                        uuidCache = readFileText(installation);
                    } catch (IOException e) {
                        Log.e("NearFieldUtils", "IOException, get uuid failed");
                    }
                }
            }
            return uuidCache;
        }
    }

    /**
     * A null or empty list gives an empty string, which makes getPreferredIpAddress fall back to
     * the default order.
     */
    private String getIpByInterfaceSetting(ArrayList<String> customIdnNetworkPriority) {
        Log.d("NearFieldUtils", "getIpByInterfaceSetting customIdnNetworkPriority:" + customIdnNetworkPriority);
        if (customIdnNetworkPriority == null || customIdnNetworkPriority.size() == 0) {
            return "";
        }
        return getIpByPriority(customIdnNetworkPriority);
    }

    /**
     * Accepts only a non-empty string of at most 91 characters.
     */
    private boolean validProperty(String networkPriority) {
        if (networkPriority == null || networkPriority.length() == 0) {
            Log.e("NearFieldUtils", "validProperty: priority is null");
            return false;
        } else if (networkPriority.length() <= 91) {
            return true;
        } else {
            Log.e("NearFieldUtils", "validProperty: priority length is " + networkPriority.length());
            return false;
        }
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and returns 64 uppercase hex characters; null input or a
     * missing algorithm gives an empty string.
     */
    private String sha256Hex(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            digester.update(text.getBytes(Charset.forName("UTF-8")));
            return bytesToHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e("NearFieldUtils", "NoSuchAlgorithmException, get encryptedSN failed.");
            return "";
        }
    }

    /**
     * Tries each non-empty entry in list order; the first one that yields an address wins and is
     * stored in currentInterface, otherwise currentInterface is cleared.
     */
    private String getIpByPriority(ArrayList<String> networkPriority) {
        Log.d("NearFieldUtils", "getIpByPriority interfaceNum:" + networkPriority.size());
        Iterator<String> it = networkPriority.iterator();
        while (it.hasNext()) {
            String str = it.next();
            Log.d("NearFieldUtils", "getIpByPriority interfaceName: " + str);
            if (!(str == null || str.length() == 0)) {
                String addr = getIpByInterface(str);
                if (!"".equals(addr)) {
                    Log.d("NearFieldUtils", "getIpByPriority " + str + " addr success");
                    this.currentInterface = str;
                    return addr;
                }
            }
        }
        this.currentInterface = "";
        Log.e("NearFieldUtils", "getIpByPriority:get Ip Address failed.");
        return "";
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) by reflection with an empty default; any
     * reflection failure or a non-string result gives an empty string.
     */
    private String getSystemProperty() {
        String systemProperty = "persist.config.idn_network_priority";
        String property = "";
        try {
            Object object = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, systemProperty, "");
            if (object instanceof String) {
                property = (String) object;
            }
            return property;
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e("NearFieldUtils", "Exception occur while getting system property");
            return "";
        }
    }

    /**
     * An empty hash is returned as it is; otherwise the result is a JSON object with the hash
     * under "UDID". If building the JSON fails, the bare hash is returned.
     */
    public String getUdidJson(Context context) {
        JSONObject json;
        String temp = getUdidHash(context);
        if ("".equals(temp)) {
            return temp;
        }
        try {
            json = new JSONObject();
            json.put("UDID", temp);
            temp = json.toString();
        } catch (JSONException e) {
            Log.e("NearFieldUtils", "JSONException, get UDID failed.");
        }
        return temp;
    }

    /**
     * "others" selects any interface not starting with eth or wlan; any other name is used as a
     * prefix, so "eth" matches every eth interface. Interfaces that are down are skipped. The
     * first non-loopback IPv4 address with usable text wins; an empty or all-ones broadcast text
     * is skipped and the search continues. A null display name or null address list ends the whole
     * scan with an empty string, as does a SocketException.
     */
    public String getIpByInterface(String nwInterfaceName) {
        try {
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface.getNetworkInterfaces();
            if (enumerationNi == null) {
                Log.e("NearFieldUtils", "enumerationNi is null");
                return "";
            }
            while (enumerationNi.hasMoreElements()) {
                NetworkInterface nwi = enumerationNi.nextElement();
                String displayName = nwi.getDisplayName();
                if (displayName == null) {
                    Log.e("NearFieldUtils", "network interfaceName is null");
                    return "";
                } else if (!nwi.isUp()) {
                    continue;
                } else {
                    if ("others".equals(nwInterfaceName)) {
                        if (startsWithPrefix(displayName, "eth") || startsWithPrefix(displayName, "wlan")) {
                            continue;
                        }
                    } else if (!startsWithPrefix(displayName, nwInterfaceName)) {
                        continue;
                    } else {
                        Log.d("NearFieldUtils", "to get " + displayName + " ip address");
                    }
                    Enumeration<InetAddress> enumIpAddr = nwi.getInetAddresses();
                    if (enumIpAddr == null) {
                        Log.e("NearFieldUtils", "enumIpAddr is null");
                        return "";
                    }
                    while (true) {
                        if (!enumIpAddr.hasMoreElements()) {
                            break;
                        }
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            // Recorded before the text checks below, so it can name an interface
                            // whose address was then skipped.
                            ipInterfaceName = displayName;
                            Log.d("NearFieldUtils", "get " + ipInterfaceName + " IP succeed.");
                            String ipAddr = inetAddress.getHostAddress();
                            if (ipAddr != null && !"".equals(ipAddr) && !"255.255.255.255".equals(ipAddr)) {
                                return ipAddr;
                            }
                            Log.e("NearFieldUtils", "inet ipAddr is null");
                        }
                    }
                }
            }
            return "";
        } catch (SocketException sre) {
            Log.e("NearFieldUtils", "get" + nwInterfaceName + " IP address failed");
            return "";
        }
    }

    /**
     * A null or empty list is ignored and the previous list kept. Otherwise the list is copied in,
     * joined, and passed to native code only if validProperty accepts it; the stored list stays
     * updated even when the joined string is too long or native code rejects it.
     */
    public void setNetworkPriority(ArrayList<String> idnNetworkPriority) {
        Log.d("NearFieldUtils", "setNetworkPriority in");
        if (idnNetworkPriority == null || idnNetworkPriority.size() == 0) {
            Log.e("NearFieldUtils", "setNetworkPriority invalidProperty: priority is null");
            return;
        }
        customPriorityList.clear();
        if (!customPriorityList.addAll(idnNetworkPriority)) {
            Log.e("NearFieldUtils", "setNetworkPriority:error while add element");
            return;
        }
        Log.d("NearFieldUtils", "setNetworkPriority idnNetworkPriority" + customPriorityList);
        String formatPriority = getFormatPriority(customPriorityList);
        if (!validProperty(formatPriority)) {
            Log.e("NearFieldUtils", "setNetworkPriority : invalid formatPriority");
        } else if (NearFieldManagerUtilsNative.nativeSetNetworkPriority(formatPriority) < 0) {
            Log.e("NearFieldUtils", "setNetworkPriority nativeSetNetworkPriority error");
        }
    }

    /**
     * An empty id is returned as empty, so no hash is taken before the id file has been read;
     * otherwise the id is hashed.
     */
    public String getUdidHash(Context context) {
        String udid = getUdid(context);
        if (udid == null) {
            Log.e("NearFieldUtils", "udid is null");
            return "";
        } else if (!"".equals(udid)) {
            return sha256Hex(udid);
        } else {
            return udid;
        }
    }

    /**
     * Reads the property again on each call and stores it even when it fails validation.
     * useSystemPriority becomes true only when validation passes and native code returns a
     * non-negative result.
     */
    public void checkSystemProperty() {
        Log.d("NearFieldUtils", "checkSystemProperty in");
        this.systemPriority = getSystemProperty();
        Log.d("NearFieldUtils", "checkSystemProperty: systemProperties:" + this.systemPriority);
        if (!validProperty(this.systemPriority)) {
            return;
        }
        if (NearFieldManagerUtilsNative.nativeSetNetworkPriority(this.systemPriority) < 0) {
            Log.e("NearFieldUtils", "setNetworkPriority nativeSetPriority error");
        } else {
            this.useSystemPriority = true;
        }
    }

    public boolean isSystemPriorityUsed() {
        return this.useSystemPriority;
    }

    public String getCurrentInterface() {
        return this.currentInterface;
    }

    /**
     * Uses the system property order when it was accepted, otherwise the custom list; an empty
     * result from either falls through to getDefaultIpAddress.
     */
    public String getPreferredIpAddress() {
        String address;
        Log.d("NearFieldUtils", "getPreferredIpAddress exec");
        if (this.useSystemPriority) {
            address = getIpBySystemPriority(this.systemPriority);
        } else {
            Log.d("NearFieldUtils", "getPreferredIpAddress by custom priority");
            address = getIpByInterfaceSetting(customPriorityList);
        }
        if (!"".equals(address)) {
            return address;
        }
        Log.d("NearFieldUtils", "getPreferredIpAddress by default priority");
        return getDefaultIpAddress();
    }

    /**
     * Clears currentInterface first, and these lookups never set it, so it stays empty on this
     * path. Tries eth0, wlan0, any eth, any wlan, then others. Example: only wlan1 is up with an
     * IPv4 address, so eth0, wlan0 and eth fail and the "wlan" prefix returns wlan1's address.
     */
    public String getDefaultIpAddress() {
        this.currentInterface = "";
        String addr = getIpByInterface("eth0");
        if (!"".equals(addr)) {
            return addr;
        }
        String addr2 = getIpByInterface("wlan0");
        if (!"".equals(addr2)) {
            return addr2;
        }
        String addr3 = getIpByInterface("eth");
        if (!"".equals(addr3)) {
            return addr3;
        }
        String addr4 = getIpByInterface("wlan");
        if (!"".equals(addr4)) {
            return addr4;
        }
        String addr5 = getIpByInterface("others");
        if (!"".equals(addr5)) {
            return addr5;
        }
        Log.d("NearFieldUtils", "get Ip Address failed.");
        return "";
    }
}
