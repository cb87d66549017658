/*
 * Makes the cloud requests for adding a device. getDeviceKinds parses its answer into a list of
 * DeviceKindBean, and getActivatorGuide returns its answer as a raw JSONObject. Both need a
 * logged-in session and answer asynchronously through the listener. Callers release the object
 * with onDestroy.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud requests of adding a device.
 */
public class DeviceConfigBusiness extends Business {

    public void getDeviceKinds(ResultListener<ArrayList<DeviceKindBean>> listener) {
        ApiParams params = new ApiParams("config.device.kinds", "1.0");
        // Sent with the user's session, like the guide request below.
        params.setSessionRequire(true);
        asyncArrayList(params, DeviceKindBean.class, listener);
    }

    /** The reset guides of the link modes, keyed by mode. */
    public void getActivatorGuide(List<Integer> linkModes, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("config.activator.guide", "1.0");
        // The whole list goes as a single post value.
        params.putPostData("linkModes", linkModes);
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
