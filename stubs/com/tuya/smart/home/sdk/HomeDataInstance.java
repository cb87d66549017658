// Stand-in for the maker's SDK data part: the devices the signed-in user has, from the StubCloud
// state ("devices": an object keyed by devId).
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

public class HomeDataInstance {

    /** The device with this id, or null when the cloud has none. */
    public DeviceBean getDeviceBean(String devId) {
        if (devId == null || StubCloud.get().map("devices").getJSONObject(devId) == null) {
            return null;
        }
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        return bean;
    }
}
