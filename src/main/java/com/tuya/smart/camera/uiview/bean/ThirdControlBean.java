package com.tuya.smart.camera.uiview.bean;

/**
 * A third-party control service offered in a camera's settings.
 */
public class ThirdControlBean {
}
