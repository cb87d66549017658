package unnamed;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaScriptModulesConfig;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The React host example (README). It does the host's part that ReactInstanceManager does when
 * it makes its context (its builder needs a library the class path lacks, and React Native's JS
 * engine does not run here): it asks CameraReactPackage for its native modules, JS modules and
 * view managers and puts them in React Native's registries. The managers make their views only
 * for a running JS instance. It asserts nothing and runs only when named: mvn test -Dtest=ReactHost.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHost {

    @Test
    public void host() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        ReactPackage cameraPackage = new CameraReactPackage();
        NativeModuleRegistry.Builder modules = new NativeModuleRegistry.Builder();
        for (NativeModule module : cameraPackage.createNativeModules(context)) {
            modules.add(module);
        }
        for (NativeModule module : modules.build().getAllModules()) {
            System.out.println("native module " + module.getName());
        }
        JavaScriptModulesConfig.Builder jsModules = new JavaScriptModulesConfig.Builder();
        for (Class<? extends JavaScriptModule> module : cameraPackage.createJSModules()) {
            jsModules.add(module);
            System.out.println("JS module " + module.getName());
        }
        jsModules.build();
        List<ViewManager> managers = cameraPackage.createViewManagers(context);
        ViewManagerRegistry views = new ViewManagerRegistry(managers);
        for (ViewManager manager : managers) {
            System.out.println("view manager " + views.get(manager.getName()).getName() + " (" + manager.getClass().getSimpleName() + ")");
        }
    }
}
