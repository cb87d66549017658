/*
 * A menu row with an on/off flag. update reads only the first payload entry, and only if it is a
 * Boolean, returning true when that entry flips the flag.
 */
package unnamed;

public class SwitchItem extends MenuItem2 {
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean updateChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            return true;
        } else return false;
    }

    @Override
    public boolean update(Object[] payload) {
        if (payload != null && payload.length >= 1 && payload[0] instanceof Boolean) {
            return updateChecked((boolean) payload[0]);
        }
        return false;
    }
}
