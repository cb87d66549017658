package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the running Application for code that has no Context of its own, and the program's
 * services by name: getInstance() and getServiceLocator() reach the same registry.
 */
public class ApplicationHolder {
    private static Application sApplication;
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();
    private static final Map<String, BaseService> SERVICES = new HashMap<>();

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public static ApplicationHolder getServiceLocator() {
        return INSTANCE;
    }

    public static void registerService(String name, BaseService service) {
        SERVICES.put(name, service);
    }

    public BaseService findService(String name) {
        return SERVICES.get(name);
    }

    public BaseService getService(String name) {
        return SERVICES.get(name);
    }
}
