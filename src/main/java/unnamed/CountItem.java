/*
 * A display item pairing a label, which is also its id, with an int value. Both are fixed at
 * construction, and update always returns false.
 */
package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class CountItem implements IDisplayableItem {

    private String label;
    private int value;

    public CountItem(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getId() {
        return label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean update(Object[] payload) {
        return false;
    }
}
