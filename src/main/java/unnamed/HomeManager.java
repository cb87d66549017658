/*
 * Stores the current home id as a string preference under current_home_id, through one shared
 * instance. With nothing stored, getHomeId answers 0.
 */
package unnamed;

/**
 * The home (family) the user is in now.
 */
public class HomeManager {
    private static final HomeManager INSTANCE = new HomeManager();

    public static HomeManager getInstance() {
        return INSTANCE;
    }

    public long getHomeId() {
        String id = CountryPrefs.get("current_home_id");
        return id == null ? 0 : Long.parseLong(id);
    }

    public void setHomeId(long homeId) {
        CountryPrefs.set("current_home_id", String.valueOf(homeId));
    }
}
