// Stand-in for the camera's live view, which shows the camera device's video through its P2P SDK;
// neither is here, so the view is an empty FrameLayout.
package com.tuya.smart.ipc.camera.rnpanel;

import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The camera's live video view, as a React Native component.
 */
public class TYRCTCameraViewManager extends SimpleViewManager<FrameLayout> {

    public TYRCTCameraViewManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "TYRCTCameraView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
