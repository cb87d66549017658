package unnamed;

import android.widget.EditText;

/**
 * Marks input fields for the user.
 */
public class KeyboardHelper {

    /** Puts the user back in a field whose text was refused, its text selected for retyping. */
    public static void showError(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
    }
}
