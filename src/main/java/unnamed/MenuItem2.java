package unnamed;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

/**
 * Base for menu rows. A row is identified by its id, shown by its title; position tells which
 * place the row holds among its neighbours.
 */
public abstract class MenuItem2 implements IDisplayableItem {
    String id;
    String title;
    String subtitle;
    Position position;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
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

    public Position getDividerPosition() {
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
