package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.network.util.TimeStampManager;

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

    /** Opens the home page of a signed-in user: this program's entry page. */
    public static void enterHome(Context context) {
        launch(context);
    }

    /** Starts the session clock of a user who has just signed in. */
    public static void onLoginSuccess(Context context) {
        TimeStampManager.instance().onCreated();
    }
}
