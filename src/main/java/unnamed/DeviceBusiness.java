/*
 * Wraps the device-info request in one asynchronous call. The call is marked as requiring a
 * session, posts the device id and hands a JSONObject to the listener.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * 设备相关业务类
 */
public class DeviceBusiness extends Business {

    public void getDeviceInfo(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

}
