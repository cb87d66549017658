/*
 * A display item whose title, set through setTitle, is its id, with a settable subtitle. getId
 * returns null until setTitle is called, and update never reports a change, so only the setters
 * alter it.
 */
package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class EditableItem implements IDisplayableItem {

    private String title;
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getId() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean update(Object[] payload) {
        return false;
    }
}
