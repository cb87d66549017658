package com.tuya.smart.app;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric runs this in place of SmartApplication. SoLoader, which Fresco starts, reads
 * nativeLibraryDir, which Robolectric leaves unset.
 */
public class TestSmartApplication extends SmartApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
