// Stand-in for the maker's motion-detection sensitivities of a camera, each with the value the
// camera stores.
package com.tuya.smart.camera.devicecontrol.mode;

public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
