package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

/**
 * Base for menu rows. getId returns the title, so rows are identified by title. position tells
 * which place the row holds among its neighbours.
 */
public abstract class MenuItem2 implements IDisplayableItem {
    String title;
    String subtitle;
    Position position;

    @Override
    public String getId() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public enum Position {
        START,
        MIDDLE,
        END,
        SINGLE
    }
}
