package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of device in the manual-add list, with the link modes its pairing uses, first one first.
 */
public class DeviceKindBean {
    private String name;
    private List<Integer> linkModes = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<Integer> linkModes) {
        this.linkModes = linkModes;
    }

    @Override
    public String toString() {
        return name;
    }
}
