package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud for a business token for the signed-in user.
 */
public class TokenLoader extends Business {

    public void loadToken(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("jsbridge.token.get", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
