package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one named preferences file, such as one per device.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
