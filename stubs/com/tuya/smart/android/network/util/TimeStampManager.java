// Stand-in for the maker's SDK session clock: remembers when the current session was made.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();
    private long createdAt;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public void onCreated() {
        createdAt = System.currentTimeMillis();
    }
}
