package com.tuya.smart.ipc.panelmore.bean;

/**
 * The owner of a shared device, as the sharing APIs answer it.
 */
public class ShareInfoBean {
}
