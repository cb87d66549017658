package com.tuya.smart.ipc.messagecenter.bean;

/**
 * A class of camera messages (motion, doorbell ...) as the message center lists them.
 */
public class CameraMessageClassifyBean {
}
