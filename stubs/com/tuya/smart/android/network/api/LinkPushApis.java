// Stand-in for the maker's cloud APIs of the assistant account link and of push tokens.
// State: "authCodes" (auth code -> {uid, devId}), "pushTokens" (push token -> uid).
package com.tuya.smart.android.network.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

import java.util.UUID;

public final class LinkPushApis {

    public static void register(StubCloud cloud) {
        cloud.register("google.flip.auth.code", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                JSONObject grant = new JSONObject();
                grant.put("uid", uid(cloud));
                grant.put("devId", params.getString("devId"));
                String code = UUID.randomUUID().toString().replace("-", "");
                cloud.map("authCodes").put(code, grant);
                return code;
            }
        });
        cloud.register("push.token.register", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                cloud.map("pushTokens").put(token(params), uid(cloud));
                return true;
            }
        });
        cloud.register("push.token.unregister", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                return cloud.map("pushTokens").remove(token(params)) != null;
            }
        });
    }

    private static String uid(StubCloud cloud) throws StubCloud.CloudException {
        JSONObject user = cloud.state().getJSONObject("user");
        if (user == null || user.getString("uid") == null) {
            throw new StubCloud.CloudException("USER_SESSION_INVALID", "Please sign in first");
        }
        return user.getString("uid");
    }

    private static String token(JSONObject params) throws StubCloud.CloudException {
        String token = params.getString("token");
        if (token == null || token.isEmpty()) {
            throw new StubCloud.CloudException("PARAM_ILLEGAL", "No push token");
        }
        return token;
    }
}
