// Stand-in for the maker's SDK user part: the signed-in user, kept in the StubCloud's "user".
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.android.user.bean.User;

public class UserInstance {

    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        JSONObject user = StubCloud.get().state().getJSONObject("user");
        return user == null ? null : user.toJavaObject(User.class);
    }

    public void saveUser(User user) {
        StubCloud.get().state().put("user", JSON.toJSON(user));
    }
}
