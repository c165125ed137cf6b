/*
 * Keeps the set of known projection devices keyed by device id. Each operation runs inside
 * synchronized(this), so the check-then-put in addDevice is atomic, and devices without an id are
 * rejected with an error log.
 */
package com.huawei.hisight.devices;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.core.HiSightLog;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager {
    /**
     * Key is the device's own id; every access also holds the object's monitor.
     */
    private ConcurrentHashMap<String, ProjectionDevice> devices = new ConcurrentHashMap<>();

    public ProjectionDevice getDevice(String deviceId) {
        synchronized(this) {
            // A null id returns null instead of reaching the map, which does not accept null keys.
            return deviceId != null && this.devices.containsKey(deviceId) ? this.devices.get(deviceId) : null;
        }
    }

    public void clear() {
        synchronized(this) {
            this.devices.clear();
        }
    }

    /**
     * The first device stored under an id is kept; a later one with the same id returns false and
     * replaces nothing.
     */
    public boolean addDevice(ProjectionDevice device) {
        synchronized(this) {
            if (device != null && device.getDeviceId() != null) {
                if (this.devices.containsKey(device.getDeviceId())) {
                    return false;
                } else {
                    this.devices.put(device.getDeviceId(), device);
                    return true;
                }
            } else {
                HiSightLog.error("DeviceManager", "device is null!!");
                return false;
            }
        }
    }

    public void removeDevice(ProjectionDevice device) {
        synchronized(this) {
            if (device != null && device.getDeviceId() != null) {
                this.devices.remove(device.getDeviceId());
            } else {
                HiSightLog.error("DeviceManager", "device is null!");
            }

        }
    }
}
