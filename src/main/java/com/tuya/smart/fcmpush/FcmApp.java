/*
 * Reads "action" from the bundle and maps "register" and "unregister" to the matching PushManager
 * call; any other action value does nothing.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;
import unnamed.PushManager;

public class FcmApp extends BaseRouter {
    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        String action = bundle.getString("action");
        switch (action) {
            case "register":
                PushManager.getInstance().register();
                break;
            case "unregister":
                PushManager.getInstance().unregister();
                break;
        }
    }
}
