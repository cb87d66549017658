package unnamed;

/**
 * Flags kept in the app's one preference store, CountryPrefs.
 */
public class SpHelper {

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            CountryPrefs.putBoolean(key, (Boolean) value);
        } else {
            CountryPrefs.set(key, String.valueOf(value));
        }
    }

    public static boolean get(String key, boolean defaultValue) {
        return CountryPrefs.getBoolean(key, defaultValue);
    }
}
