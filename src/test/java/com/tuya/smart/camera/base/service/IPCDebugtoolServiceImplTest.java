/*
 * Checks that the debug-tool service found by its interface name is the same instance the service
 * locator returns, that it starts with debug off, and that it stores its flag through CountryPrefs
 * under the ipc_ui_theme key.
 */
package com.tuya.smart.camera.base.service;

import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApplicationHolder;
import unnamed.CountryPrefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IPCDebugtoolServiceImplTest {

    @Test
    public void theRegisteredServiceKeepsTheDebugFlagInTheAppsStore() {
        String name = IPCDebugToolService.class.getName();
        IPCDebugToolService service = (IPCDebugToolService) ApplicationHolder.getInstance().findService(name);
        assertSame(service, ApplicationHolder.getServiceLocator().getService(name));
        assertFalse(service.isDebug());
        service.setDebug(true);
        assertTrue(service.isDebug());
        // The flag is read straight from the store, which shows that setDebug writes through to
        // the store.
        assertTrue(CountryPrefs.getBoolean("ipc_ui_theme"));
        service.setDebug(false);
        assertFalse(service.isDebug());
    }
}
