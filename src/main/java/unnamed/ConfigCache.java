package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pairing now under way needs across its pages: the link modes of the chosen device kind,
 * first one first, and the Wi-Fi handed to the device.
 */
public class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    private final List<Integer> linkModeTypes = new ArrayList<>();
    private String ssid;
    private String password;

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    public List<Integer> getLinkModeTypes() {
        return linkModeTypes;
    }

    public void setLinkModeTypes(List<Integer> types) {
        linkModeTypes.clear();
        linkModeTypes.addAll(types);
    }

    public void setWifi(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    /** The password last handed over with ssid, or null. */
    public String getWifiPassword(String ssid) {
        return ssid != null && ssid.equals(this.ssid) ? password : null;
    }
}
