// Stand-in for the maker's camera control: marker of a camera's MQTT device controller.
package com.tuya.smart.camera.devicecontrol;

public interface ITuyaMqttCameraDeviceController {
}
