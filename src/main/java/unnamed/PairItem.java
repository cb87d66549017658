/*
 * An immutable title and subtitle pair for display, identified by its title. update never reports
 * a change.
 */
package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class PairItem implements IDisplayableItem {

    String title;
    String subtitle;

    public PairItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getId() {
        return title;
    }

    @Override
    public boolean update(Object[] payload) {
        return false;
    }
}
