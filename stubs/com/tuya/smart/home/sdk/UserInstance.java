// Stand-in for the maker's SDK user part: the signed-in user, kept in the StubCloud's "user";
// the accounts of users signed out stay under "accounts", keyed by uid.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.android.network.api.LoginApis;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Collections;

public class UserInstance {

    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        JSONObject user = StubCloud.get().state().getJSONObject("user");
        return user == null ? null : user.toJavaObject(User.class);
    }

    /** Signs the user in: the cloud's account of that uid, with the user's fields over it. */
    public void saveUser(User user) {
        JSONObject saved = (JSONObject) JSON.toJSON(user);
        JSONObject account = StubCloud.get().map("accounts").getJSONObject(user.getUid());
        for (String key : account == null ? Collections.<String>emptySet() : account.keySet()) {
            if (saved.get(key) == null) {
                saved.put(key, account.get(key));
            }
        }
        StubCloud.get().state().put("user", saved);
    }

    /** Signs the user out; the account stays in the cloud under "accounts", keyed by uid. */
    public void removeUser() {
        JSONObject user = (JSONObject) StubCloud.get().state().remove("user");
        if (user != null && user.getString("uid") != null) {
            StubCloud.get().map("accounts").put(user.getString("uid"), user);
        }
    }

    /** Sends a code for binding the phone number or e-mail account to the signed-in user. */
    public void sendBindVerifyCode(String countryCode, String account, IResultCallback callback) {
        call(LoginApis.SEND_BIND_CODE, new JSONObject().fluentPut("countryCode", countryCode).fluentPut("account", account), callback);
    }

    public void bindMobile(String countryCode, String mobile, String code, IResultCallback callback) {
        call(LoginApis.BIND_MOBILE, new JSONObject().fluentPut("countryCode", countryCode).fluentPut("mobile", mobile)
                .fluentPut("code", code), callback);
    }

    /** Sends a code of the given type to the account; the password its callers pass plays no part. */
    public void sendVerifyCodeWithUserName(String userName, String password, String countryCode, int type, IResultCallback callback) {
        call(LoginApis.SEND_CODE, new JSONObject().fluentPut("account", userName).fluentPut("countryCode", countryCode)
                .fluentPut("type", type), callback);
    }

    private void call(final String api, final JSONObject params, final IResultCallback callback) {
        StubCloud.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    StubCloud.get().call(api, params);
                } catch (StubCloud.CloudException e) {
                    callback.onError(e.code, e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        });
    }
}
