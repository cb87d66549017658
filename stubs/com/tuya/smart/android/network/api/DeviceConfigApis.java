// Stand-in for the maker's cloud APIs of adding a device: the device kinds of the manual list
// ("config_device_kinds": name and linkModes each) and the reset guide of each link mode
// ("activator_guide", keyed by the mode).
package com.tuya.smart.android.network.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

public final class DeviceConfigApis {

    public static void register(StubCloud cloud) {
        cloud.register("config.device.kinds", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) {
                return cloud.list("config_device_kinds");
            }
        });
        cloud.register("config.activator.guide", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                JSONArray modes = params.getJSONArray("linkModes");
                if (modes == null || modes.isEmpty()) {
                    throw new StubCloud.CloudException("PARAM_ILLEGAL", "no link mode");
                }
                JSONObject guides = cloud.map("activator_guide");
                JSONObject answer = new JSONObject();
                for (int i = 0; i < modes.size(); i++) {
                    String mode = modes.getString(i);
                    answer.put(mode, guides.containsKey(mode) ? guides.get(mode) : new JSONObject());
                }
                return answer;
            }
        });
    }
}
