/*
 * Wraps the input method service, reached through imm, to raise or drop the keyboard for a view,
 * and estimates from window geometry whether the keyboard is up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the on-screen keyboard.
 */
public class SoftKeyboardUtil {

    public static void showSoftKeyboard(View view, Activity activity) {
        view.requestFocus();
        // requestFocus may hand focus to a descendant, so the keyboard is asked for whichever view
        // now holds focus, falling back to the view given.
        imm(activity).showSoftInput(view.findFocus() != null ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when the keyboard covers more than a quarter of the window. */
    public static boolean isSoftKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // With a 2000-pixel decor view and a visible frame ending at 1200, the 800 hidden pixels
        // exceed 500, so this returns true.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
