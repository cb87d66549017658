package com.tuya.smart.commonbiz.bean;

/**
 * Marker of the beans a device's data points are parsed into.
 */
public interface IDpParseBean {
}
