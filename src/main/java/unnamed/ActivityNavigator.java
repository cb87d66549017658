/*
 * Starts and finishes pages through plain Activity calls. Every animation argument is accepted and
 * ignored, and each overload hands on to the simpler version.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and finishes pages. The animType arguments name a transition; pages here use the
 * platform's default one.
 */
public class ActivityNavigator {

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        // Finishing after the start takes the calling page off the back stack, so Back skips it.
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivity(Activity activity, Intent intent, int animType, int exitAnimType, boolean finish) {
        // exitAnimType is dropped along with animType.
        startActivity(activity, intent, animType, finish);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        // A caller finished here never gets its result back; FreeScanFragment passes false for
        // this reason.
        if (finish) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void finishActivity(Activity activity, int animType) {
        finishActivity(activity);
    }
}
