// Stand-in for the maker's device bean: a device known to the SDK.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
