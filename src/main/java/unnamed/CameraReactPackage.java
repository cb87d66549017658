/*
 * Registers the camera panel's native pieces with React Native: one native module and three view
 * managers, with no JavaScript modules. Each call builds new instances bound to the given
 * application context.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraManager;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraTimeLineViewManager;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraViewManager;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTTuyaCameraPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class CameraReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TYRCTCameraManager(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An empty list tells React Native this package contributes no JavaScript modules.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new TYRCTCameraViewManager(reactContext));
        managers.add(new TYRCTCameraTimeLineViewManager(reactContext));
        managers.add(new TYRCTTuyaCameraPlayerManager(reactContext));
        return managers;
    }

}
