package com.tuya.smart.camera.base.func;

/**
 * A function of the newer camera settings panels.
 */
public interface ICameraFunc {
}
