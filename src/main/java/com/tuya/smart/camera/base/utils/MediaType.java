package com.tuya.smart.camera.base.utils;

/** The kind of media a viewer opens. */
public enum MediaType {
    PIC,
    VIDEO
}
