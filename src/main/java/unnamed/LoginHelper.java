package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Entry points of the login flow.
 */
public class LoginHelper {

    /** Opens the program's entry page as a new task. */
    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
