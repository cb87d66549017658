// Stand-in for the camera's React Native module, which drives the camera device through its P2P
// SDK; neither is here, so the module only answers its name.
package com.tuya.smart.ipc.camera.rnpanel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The camera's native module for React Native pages.
 */
public class TYRCTCameraManager extends ReactContextBaseJavaModule {

    public TYRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTCameraManager";
    }
}
