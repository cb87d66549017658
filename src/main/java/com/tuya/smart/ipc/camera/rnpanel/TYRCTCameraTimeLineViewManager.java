// Stand-in for the camera's playback time line, which reads the camera device's recordings through
// its P2P SDK; neither is here, so the view is an empty FrameLayout.
package com.tuya.smart.ipc.camera.rnpanel;

import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The camera's playback time line, as a React Native component.
 */
public class TYRCTCameraTimeLineViewManager extends SimpleViewManager<FrameLayout> {

    public TYRCTCameraTimeLineViewManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "TYRCTCameraTimeLineView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
