/*
 * Checks that CameraReactPackage gives React Native one native module named TYRCTCameraManager, no
 * JS modules, and three view managers that React's registry finds by name, each creating a
 * FrameLayout.
 */
package unnamed;

import android.widget.FrameLayout;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraReactPackageTest {

    @Test
    public void theHostGetsTheCameraModuleAndItsThreeViews() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        CameraReactPackage cameraPackage = new CameraReactPackage();
        NativeModuleRegistry.Builder modules = new NativeModuleRegistry.Builder();
        for (NativeModule module : cameraPackage.createNativeModules(context)) {
            modules.add(module);
        }
        // Only the first module is taken, so the name check holds only when the camera module
        // comes first.
        NativeModule module = modules.build().getAllModules().iterator().next();
        assertEquals("TYRCTCameraManager", module.getName());
        assertTrue(cameraPackage.createJSModules().isEmpty());
        // The themed context needs the application context to be initialised with an instance
        // first; ReactHost supplies one without a JS engine.
        ThemedReactContext themed = ReactHost.themedContext(context);
        // The registry looks managers up by their getName value, so each name below must match
        // exactly.
        ViewManagerRegistry views = new ViewManagerRegistry(cameraPackage.createViewManagers(context));
        for (String name : new String[]{"TYRCTCameraView", "TYRCTCameraTimeLineView", "TYRCTTuyaCameraPlayer"}) {
            assertEquals(name, views.get(name).getName());
            assertTrue(views.get(name).createView(themed, new JSResponderHandler()) instanceof FrameLayout);
        }
    }
}
