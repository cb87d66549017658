/*
 * Holds one static map from device id to MQTT camera controller, shared by every caller in the
 * process; getChild looks a controller up and remove drops it.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

import java.util.HashMap;
import java.util.Map;

public class TuyaMqttCameraComposite {
    private static Map<String, ITuyaMqttCameraDeviceController> mqttCameraMaps = new HashMap<>();

    public static void add(String devId) {
    }

    public static ITuyaMqttCameraDeviceController getChild(String devId) {
        // HashMap returns null for an id that has no entry, so callers must handle a missing
        // controller.
        return mqttCameraMaps.get(devId);
    }

    public static void remove(String devId) {
        mqttCameraMaps.remove(devId);
    }


}
