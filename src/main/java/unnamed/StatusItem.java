/*
 * A menu row holding a text value and a three-way toggle state. update takes a payload mixing
 * ToggleState and String entries, replaces the state or text when a value differs, and reports
 * whether anything changed.
 */
package unnamed;

public class StatusItem extends MenuItem2 {

    String text;
    boolean checked;
    ToggleState state;
    boolean enabled = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ToggleState getState() {
        return state;
    }

    public void setState(ToggleState state) {
        this.state = state;
    }

    private boolean updateState(ToggleState state) {
        if (this.state != state) {
            this.setState(state);
            return true;
        } else return false;
    }

    private boolean updateText(String text) {
        // text must be non-null before a String payload arrives, because the field starts null and
        // equals is called on it, which throws NullPointerException.
        if (!this.text.equals(text)) {
            this.text = text;
            return true;
        } else return false;
    }

    @Override
    public boolean update(Object[] payload) {
        boolean dataChanged = false;
        if (payload != null && payload.length > 0) {
            // Entries of other types are skipped. With two Strings, "a" then "b", both apply in
            // order and text ends as "b"; once dataChanged is true, |= keeps it true.
            for (Object data: payload) {
                if (data instanceof ToggleState) {
                    dataChanged |= updateState((ToggleState) data);
                } else if (data instanceof String) {
                    dataChanged |= updateText((String) data);
                }
            }
        }
        return dataChanged;
    }

    public enum ToggleState {
        NONE,
        ON,
        OFF,
    }
}
