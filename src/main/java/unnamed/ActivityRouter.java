package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;

/**
 * Opens the page of a pairing step.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";

    public static void route(Activity activity, int step) {
        Intent intent;
        switch (step) {
            default:
                L.e(TAG, "no page for pairing step " + step);
                return;
        }
    }
}
