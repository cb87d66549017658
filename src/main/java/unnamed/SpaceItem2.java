/*
 * A spacer row with a fixed id, so every instance shares that id; update never reports a change.
 */
package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class SpaceItem2 implements IDisplayableItem {
    @Override
    public boolean update(Object[] payload) {
        return false;
    }

    @Override
    public String getId() {
        return "ID_SPACE_ITEM";
    }
}
