package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pairing now under way needs across its pages: the link modes of the chosen device kind,
 * first one first.
 */
public class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    private final List<Integer> linkModeTypes = new ArrayList<>();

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
}
