// Stand-in for the maker's camera device manager: the camera's supports and modes.
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;

public interface ITuyaMqttCameraDeviceManager {
    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportMotionMonitorSensitivity();

    Object getMotionMonitorSensitivityValue();

    boolean isSupportNightMode();

    /** The camera's night mode, or null when it reports none. */
    NightStatusMode getNightMode();

    /** Sets the night mode; false when the camera cannot take it (unsupported or offline). */
    boolean setNightMode(NightStatusMode mode);

    boolean isSupportFaceRecognition();

    boolean isSupportAIValueAddedService();
}
