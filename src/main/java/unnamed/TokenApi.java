/*
 * Answers the page's token request by loading a token through TokenLoader. The bridge call is
 * completed exactly once with a serialized Response: either success with data {"token": ...} or an
 * error code with a message.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.bean.Response;

import wendu.dsbridge.CompletionHandler;

/**
 * 获取业务token
 */
public class TokenApi extends BridgeApi {


    /**
     * One loader per bridge object, created along with it.
     */
    TokenLoader mTokenLoader = new TokenLoader();

    public TokenApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void getToken(final Object object, final CompletionHandler<String> handler) {
        mTokenLoader.loadToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                Response response = new Response();
                // Network or server failure: REQUEST_SERVER_FAIL with the server's error message.
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSONObject.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                Response response = new Response();
                // A successful call with no body is reported as REQUEST_SERVER_NO_DATA.
                if (result == null) {
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSONObject.toJSONString(response));
                    return;
                }
                String token = result.getString("token");
                if (token != null) {
                    response.setSuccess(true);
                    JSONObject data = new JSONObject();
                    data.put("token", token);
                    response.setData(data);
                    handler.complete(JSONObject.toJSONString(response));

                } else {
                    // A body without a "token" field is also reported as NO_DATA, with an empty
                    // message.
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg("");
                    handler.complete(JSONObject.toJSONString(response));
                }

            }
        });

    }
}
