/*
 * Declares an abstract service that holds one boolean debug flag, with a setter and a query.
 */
package com.tuya.smart.ipc.camera.debugtool.api;

import unnamed.BaseService;

public abstract class IPCDebugToolService extends BaseService {
    /**
     * 设置调试
     */
    public abstract void setDebug(boolean debug);

    /**
     * 是否调试
     */
    public abstract boolean isDebug();
}
