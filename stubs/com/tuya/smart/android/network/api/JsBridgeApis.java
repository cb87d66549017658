// Stand-in for the maker's cloud API that issues web pages a business token: a new token for the
// signed-in user each time, kept in the state's "tokens" under the user's uid.
package com.tuya.smart.android.network.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

import java.util.UUID;

public class JsBridgeApis {
    public static void register(StubCloud cloud) {
        cloud.register("jsbridge.token.get", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                JSONObject user = cloud.state().getJSONObject("user");
                if (user == null || user.getString("uid") == null) {
                    throw new StubCloud.CloudException("USER_SESSION_INVALID", "Please sign in first");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                cloud.map("tokens").put(user.getString("uid"), token);
                JSONObject answer = new JSONObject();
                answer.put("token", token);
                return answer;
            }
        });
    }
}
