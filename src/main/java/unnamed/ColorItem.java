/*
 * A display item with a title, subtitle and a two-value colour. The title also serves as its id,
 * and update never reports a change.
 */
package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class ColorItem implements IDisplayableItem {

    String title;
    String subtitle;
    ColorType color;

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getId() {
        return title;
    }

    public ColorType getColor() {
        return color;
    }

    @Override
    public boolean update(Object[] payload) {
        return false;
    }

    public enum ColorType {
        BLACK,
        BLUE,
    }
}
