// Stand-in for the maker's SDK handler: a main-thread Handler that hands messages to a callback.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {
    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
