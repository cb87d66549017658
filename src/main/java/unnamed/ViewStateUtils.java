/*
 * Thin wrappers over setVisibility; INVISIBLE keeps the view's layout space, GONE gives it up.
 */
package unnamed;

import android.view.View;

/**
 * Shows, hides or removes a view.
 */
public class ViewStateUtils {

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }
}
