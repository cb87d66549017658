/*
 * Reads and writes one private SharedPreferences file, "country_prefs", through the Application
 * held by ApplicationHolder. ApplicationHolder.setApplication must have run before any call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store.
 */
public class CountryPrefs {
    private static SharedPreferences prefs() {
        return ApplicationHolder.getApplication().getSharedPreferences("country_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A key never stored reads as false.
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String get(String key) {
        // A key never stored reads as null.
        return prefs().getString(key, null);
    }
}
