package unnamed;

/**
 * Builds the rows of the settings lists.
 */
public class DisplayableItemFactory {

    /** A row with a title, a text and a marker; only a checked row opens on a tap. */
    public static StatusTextItem createStatusTextItem(String id, String title, String text, MenuItem2.Position position,
                                                      StatusTextItem.TextState state, boolean checked) {
        StatusTextItem item = new StatusTextItem();
        item.setId(id);
        item.setTitle(title);
        item.setText(text);
        item.setPosition(position);
        item.setState(state);
        item.setChecked(checked);
        return item;
    }

    /** A row with a title and a check mark. */
    public static SwitchItem createSwitchItem(String id, String title, MenuItem2.Position position, boolean checked) {
        SwitchItem item = new SwitchItem();
        item.setId(id);
        item.setTitle(title);
        item.setPosition(position);
        item.setChecked(checked);
        return item;
    }
}
