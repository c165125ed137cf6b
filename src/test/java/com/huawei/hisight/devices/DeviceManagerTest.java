/*
 * Checks that DeviceManager keys devices by id. The first device added under an id wins, while a
 * second device with the same id and a device with a null id are both refused. Removing the device
 * makes its id look up as null again.
 */
package com.huawei.hisight.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.huawei.castpluskit.ProjectionDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void duplicateIdKeepsTheFirstDevice() {
        // The test first pins the application package name that the Robolectric setup gives this
        // module.
        assertEquals("com.huawei.castpluskit", RuntimeEnvironment.getApplication().getPackageName());
        DeviceManager manager = new DeviceManager();
        ProjectionDevice first = new ProjectionDevice("phone", "id-1", 1);
        assertTrue(manager.addDevice(first));
        assertFalse(manager.addDevice(new ProjectionDevice("other", "id-1", 2)));
        assertFalse(manager.addDevice(new ProjectionDevice("no id", null, 1)));
        assertSame(first, manager.getDevice("id-1"));
        manager.removeDevice(first);
        assertNull(manager.getDevice("id-1"));
    }
}
