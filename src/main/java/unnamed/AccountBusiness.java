package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Cloud requests about the user's account: checking a bind code and binding an e-mail. Results
 * come back asynchronously through the listener.
 */
public class AccountBusiness extends Business {

    /** Checks the bind code that was sent to the account. */
    public void verifyBindCode(String account, String code, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("account.bind.code.check", "1.0");
        apiParams.putPostData("account", account);
        apiParams.putPostData("code", code);
        asyncRequestBoolean(apiParams, listener);
    }

    /** Binds the e-mail to the user of the session id sid, with the code sent to that e-mail. */
    public void bindEmail(String countryCode, String email, String sid, String code, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("account.email.bind", "1.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("email", email);
        apiParams.putPostData("sid", sid);
        apiParams.putPostData("code", code);
        asyncRequestBoolean(apiParams, listener);
    }
}
