// Stand-in for the maker's camera device manager: reads and writes the camera's supports and modes
// in the StubCloud state, under "devices" -> devId: "supports" (a list of names: "nightMode",
// "motionMonitor", "motionSensitivity", "faceRecognition", "aiValueAddedService"), "modes" (their values) and "isOnline" (missing: online).
package com.tuya.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;

public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager {
    private final String devId;

    public MqttIPCCameraDeviceManager(String devId) {
        this.devId = devId;
    }

    private JSONObject device() {
        JSONObject device = StubCloud.get().map("devices").getJSONObject(devId);
        return device != null ? device : new JSONObject();
    }

    private boolean supports(String name) {
        JSONArray supports = device().getJSONArray("supports");
        return supports != null && supports.contains(name);
    }

    private JSONObject modes() {
        JSONObject device = device();
        JSONObject modes = device.getJSONObject("modes");
        if (modes == null) {
            modes = new JSONObject();
            device.put("modes", modes);
        }
        return modes;
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return supports("motionMonitor");
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return modes().getBooleanValue("motionMonitor");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return supports("motionSensitivity");
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return modes().getString("motionSensitivity");
    }

    @Override
    public boolean isSupportNightMode() {
        return supports("nightMode");
    }

    @Override
    public NightStatusMode getNightMode() {
        String value = modes().getString("nightMode");
        for (NightStatusMode mode : NightStatusMode.values()) {
            if (mode.getDpValue().equals(value)) {
                return mode;
            }
        }
        return null;
    }

    @Override
    public boolean setNightMode(NightStatusMode mode) {
        if (!isSupportNightMode() || Boolean.FALSE.equals(device().getBoolean("isOnline"))) {
            return false;
        }
        modes().put("nightMode", mode.getDpValue());
        return true;
    }

    @Override
    public boolean isSupportFaceRecognition() {
        return supports("faceRecognition");
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        return supports("aiValueAddedService");
    }
}
