// Stand-in for the maker's UI-thread helper: runs work on the main thread.
package com.tuya.android.mist.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
