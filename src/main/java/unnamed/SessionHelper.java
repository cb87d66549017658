package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The user's session: leaving to the entry page and signing out.
 */
public class SessionHelper {

    /** Opens the program's entry page as a new task, where the user signs in again. */
    public static void exitToLogin(Context context) {
        LoginHelper.launch(context);
    }

    /** Signs the user out. */
    public static void clearSession() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }
}
