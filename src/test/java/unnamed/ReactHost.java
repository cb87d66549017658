package unnamed;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaScriptModulesConfig;
import com.facebook.react.bridge.MemoryPressure;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The React host example (README). It does the host's part that ReactInstanceManager does when
 * it makes its context (its builder needs a library the class path lacks, and React Native's JS
 * engine does not run here): it asks CameraReactPackage for its native modules, JS modules and
 * view managers, puts them in React Native's registries and has each manager create its view, as
 * React's UI manager does. It asserts nothing and runs only when named: mvn test -Dtest=ReactHost.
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
        ThemedReactContext themed = themedContext(context);
        for (ViewManager manager : managers) {
            System.out.println(manager.getName() + " creates " + manager.createView(themed, new JSResponderHandler()).getClass().getName());
        }
    }

    /** The themed context in which React creates views, on a JS instance without a JS engine. */
    static ThemedReactContext themedContext(ReactApplicationContext context) {
        context.initializeWithInstance(new NoEngineInstance());
        return new ThemedReactContext(context, context);
    }

    /**
     * In place of the JS instance that React starts with its JS engine, which does not run here:
     * it runs nothing, holds no modules and is its own queue configuration, without threads.
     */
    static class NoEngineInstance implements CatalystInstance, ReactQueueConfiguration {
        @Override public void runJSBundle() { }
        @Override public void invokeCallback(int callbackID, NativeArray arguments) { }
        @Override public void destroy() { }
        @Override public boolean isDestroyed() { return false; }
        @Override public void initialize() { }
        @Override public ReactQueueConfiguration getReactQueueConfiguration() { return this; }
        @Override public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) { return null; }
        @Override public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) { return null; }
        @Override public Collection<NativeModule> getNativeModules() { return Collections.emptyList(); }
        @Override public void handleMemoryPressure(MemoryPressure level) { }
        @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        @Override public boolean supportsProfiling() { return false; }
        @Override public void startProfiler(String title) { }
        @Override public void stopProfiler(String title, String filename) { }
        @Override public void setGlobalVariable(String propName, String jsonValue) { }
        @Override public MessageQueueThread getUIQueueThread() { return null; }
        @Override public MessageQueueThread getNativeModulesQueueThread() { return null; }
        @Override public MessageQueueThread getJSQueueThread() { return null; }
    }
}
