// Stand-in for the maker's night-vision modes of a camera, each with the value the camera stores.
package com.tuya.smart.camera.devicecontrol.mode;

public enum NightStatusMode {
    AUTO("0"),
    CLOSE("1"),
    OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
