package unnamed;

import android.app.Application;

/**
 * Holds the running Application for code that has no Context of its own.
 */
public class ApplicationHolder {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
