package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.activity.DeviceNotFoundActivity;
import com.tuya.smart.deviceconfig.base.activity.ResetDeviceActivity;
import com.tuya.smart.tuyaconfig.base.activity.WifiChooseActivity;

/**
 * Opens the page of a pairing step: 3 the reset guide (the one already open, if any), 4 the Wi-Fi
 * page for the first link mode, 5 device not found.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";

    public static void route(Activity activity, int step) {
        Intent intent;
        switch (step) {
            case 3:
                intent = new Intent(activity, ResetDeviceActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 4:
                intent = new Intent(activity, WifiChooseActivity.class)
                        .putExtra("config_type", ConfigCache.getInstance().getLinkModeTypes().get(0).intValue());
                break;
            case 5:
                intent = new Intent(activity, DeviceNotFoundActivity.class);
                break;
            default:
                L.e(TAG, "no page for pairing step " + step);
                return;
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }
}
