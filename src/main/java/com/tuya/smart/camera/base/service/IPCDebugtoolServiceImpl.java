/*
 * Keeps the debug flag in SpHelper under the "ipc_ui_theme" key; isDebug reads it back with false
 * as the default and setDebug overwrites it.
 */
package com.tuya.smart.camera.base.service;

import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import unnamed.SpHelper;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    @Override
    public boolean isDebug() {
        return SpHelper.get("ipc_ui_theme", false);
    }

    @Override
    public void setDebug(boolean isDebug) {
        SpHelper.put("ipc_ui_theme", isDebug);
    }
}
