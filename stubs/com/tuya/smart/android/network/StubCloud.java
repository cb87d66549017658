// Stand-in for the maker's cloud behind the SDK and the Business classes: an in-memory store.
// Its first state is read from the JSON file that the system property "stub.cloud" names, if set;
// otherwise it starts empty. Each API is answered by name by a handler registered below, which
// reads the state and changes it on writes. Answers reach callers on the main thread.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class StubCloud {

    public interface Api {
        Object call(StubCloud cloud, JSONObject params) throws CloudException;
    }

    public static class CloudException extends Exception {
        public final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static StubCloud sInstance;

    private final JSONObject state;
    private final Map<String, Api> apis = new HashMap<>();
    private final Random random = new Random();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StubCloud(JSONObject state) {
        this.state = state;
        // Each part of the cloud registers its APIs here.
        com.tuya.smart.android.network.api.LinkPushApis.register(this);
        com.tuya.smart.android.network.api.FaceApis.register(this);
        com.tuya.smart.android.network.api.JsBridgeApis.register(this);
        com.tuya.smart.android.network.api.LoginApis.register(this);
        com.tuya.smart.android.network.api.DeviceConfigApis.register(this);
    }

    /** Starts the cloud anew from the "stub.cloud" file, or empty. */
    public static synchronized StubCloud reset() {
        JSONObject state = new JSONObject();
        String path = System.getProperty("stub.cloud");
        if (path != null && !path.isEmpty()) {
            try {
                state = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                L.e("StubCloud", "cannot read " + path + ": " + e);
            }
        }
        sInstance = new StubCloud(state);
        return sInstance;
    }

    public static synchronized StubCloud get() {
        return sInstance != null ? sInstance : reset();
    }

    public void register(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public Object call(ApiParams params) throws CloudException {
        return call(params.getApiName(), params.getPostData());
    }

    public synchronized Object call(String apiName, JSONObject params) throws CloudException {
        Api api = apis.get(apiName);
        if (api == null) {
            throw new CloudException("API_NOT_FOUND", "unknown API " + apiName);
        }
        return api.call(this, params);
    }

    /** Runs the answer on the main thread, as the SDK delivers its callbacks. */
    public void post(Runnable answer) {
        mainHandler.post(answer);
    }

    public JSONObject state() {
        return state;
    }

    /** The array under key in the state, created empty when missing. */
    public JSONArray list(String key) {
        JSONArray array = state.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            state.put(key, array);
        }
        return array;
    }

    /** The object under key in the state, created empty when missing. */
    public JSONObject map(String key) {
        JSONObject object = state.getJSONObject(key);
        if (object == null) {
            object = new JSONObject();
            state.put(key, object);
        }
        return object;
    }

    /** "Sends" a verification code to the account: keeps it as the account's last code and logs it. */
    public String sendCode(String account) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        map("codes").put(account, code);
        L.i("StubCloud", "verification code for " + account + ": " + code);
        return code;
    }

    /** True when code is the last one sent to the account. */
    public boolean checkCode(String account, String code) {
        return code != null && code.equals(map("codes").getString(account));
    }

    /** A new id for a record in the list under key: above its idField in every record and every id given before. */
    public long nextId(String key, String idField) {
        JSONObject ids = map("ids");
        long id = ids.getLongValue(key);
        for (int i = 0; i < list(key).size(); i++) {
            id = Math.max(id, list(key).getJSONObject(i).getLongValue(idField));
        }
        ids.put(key, ++id);
        return id;
    }
}
