/*
 * Sends this device's push token to the cloud under a register or unregister API, through one
 * shared instance and its request object. Both calls need a session, run asynchronously and only
 * log the outcome, so callers learn nothing of success or failure.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.push.PushTokenService;

/**
 * Registers and unregisters this device's push token with the cloud.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private final Business mBusiness = new Business();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        send("push.token.register");
    }

    public void unregister() {
        send("push.token.unregister");
    }

    private void send(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        // The token is read anew at each call, so a token that has changed since the last call is
        // the one sent.
        params.putPostData("token", PushTokenService.getToken(ApplicationHolder.getApplication()));
        mBusiness.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                // A failure is logged with the API name, error code and message, and is not
                // retried.
                L.e(TAG, apiName + " failed: " + bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                L.i(TAG, apiName + " done");
            }
        });
    }
}
