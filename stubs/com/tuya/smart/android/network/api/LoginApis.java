// Stand-in for the maker's cloud APIs of verification codes and account binding. A code "sent"
// to an account is kept as its last code (StubCloud.sendCode) and logged; a bind or check with
// that code succeeds, any other fails. A bind needs a session and changes its account.
package com.tuya.smart.android.network.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

public final class LoginApis {
    public static final String SEND_CODE = "account.code.send";
    public static final String SEND_BIND_CODE = "account.bind.code.send";
    public static final String CHECK_BIND_CODE = "account.bind.code.check";
    public static final String BIND_MOBILE = "account.mobile.bind";
    public static final String BIND_EMAIL = "account.email.bind";

    public static void register(StubCloud cloud) {
        cloud.register(SEND_CODE, new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                return send(cloud, params.getString("account"));
            }
        });
        // An account that the signed-in user has bound already gets no new bind code.
        cloud.register(SEND_BIND_CODE, new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                String account = params.getString("account");
                JSONObject user = cloud.state().getJSONObject("user");
                if (user != null && account != null
                        && (account.equals(user.getString("mobile")) || account.equals(user.getString("email")))) {
                    throw new StubCloud.CloudException("ACCOUNT_ALREADY_BOUND", "This account is already bound");
                }
                return send(cloud, account);
            }
        });
        cloud.register(CHECK_BIND_CODE, new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                check(cloud, params.getString("account"), params.getString("code"));
                return true;
            }
        });
        cloud.register(BIND_MOBILE, new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                String mobile = params.getString("mobile");
                JSONObject user = cloud.state().getJSONObject("user");
                if (user == null) {
                    throw new StubCloud.CloudException("USER_SESSION_INVALID", "Sign in first");
                }
                check(cloud, mobile, params.getString("code"));
                user.put("mobile", mobile);
                user.put("phoneCode", params.getString("countryCode"));
                return true;
            }
        });
        // The e-mail goes to the account of the session id: the signed-in user's or one kept under "accounts".
        cloud.register(BIND_EMAIL, new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                String email = params.getString("email");
                JSONObject account = accountOfSid(cloud, params.getString("sid"));
                if (account == null) {
                    throw new StubCloud.CloudException("USER_SESSION_INVALID", "Sign in first");
                }
                check(cloud, email, params.getString("code"));
                account.put("email", email);
                return true;
            }
        });
    }

    /** The account whose session id is sid: the signed-in user's or one under "accounts"; null if none. */
    private static JSONObject accountOfSid(StubCloud cloud, String sid) {
        JSONObject user = cloud.state().getJSONObject("user");
        if (sid != null && user != null && sid.equals(user.getString("sid"))) {
            return user;
        }
        for (Object account : cloud.map("accounts").values()) {
            if (sid != null && sid.equals(((JSONObject) account).getString("sid"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    private static Object send(StubCloud cloud, String account) throws StubCloud.CloudException {
        if (account == null || account.trim().isEmpty()) {
            throw new StubCloud.CloudException("ACCOUNT_EMPTY", "Enter a phone number or e-mail");
        }
        cloud.sendCode(account);
        return true;
    }

    private static void check(StubCloud cloud, String account, String code) throws StubCloud.CloudException {
        if (!cloud.checkCode(account, code)) {
            throw new StubCloud.CloudException("CODE_INVALID", "The verification code is wrong");
        }
    }
}
