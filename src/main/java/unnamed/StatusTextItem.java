/*
 * The same row model as StatusItem but with TextState and an extra enabled setter. It holds text
 * plus a three-way state, both updated from a mixed payload, and update reports whether either
 * changed.
 */
package unnamed;

public class StatusTextItem extends MenuItem2 {

    String text;
    boolean checked;
    TextState state;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public TextState getState() {
        return state;
    }

    public void setState(TextState state) {
        this.state = state;
    }

    private boolean updateState(TextState state) {
        if (this.state != state) {
            this.setState(state);
            return true;
        } else return false;
    }

    private boolean updateText(String text) {
        // Needs a non-null text first; the field starts null, so a String payload on a fresh item
        // throws NullPointerException.
        if (!this.text.equals(text)) {
            this.text = text;
            return true;
        } else return false;
    }

    @Override
    public boolean update(Object[] payload) {
        boolean dataChanged = false;
        if (payload != null && payload.length > 0) {
            // Payload entries of other types are ignored. A TextState and a String in one payload
            // can both change the row, and |= keeps the result true once any step has changed
            // something.
            for (Object data: payload) {
                if (data instanceof TextState) {
                    dataChanged |= updateState((TextState) data);
                } else if (data instanceof String) {
                    dataChanged |= updateText((String) data);
                }
            }
        }
        return dataChanged;
    }

    public enum TextState {
        NONE,
        ON,
        OFF,
    }
}
