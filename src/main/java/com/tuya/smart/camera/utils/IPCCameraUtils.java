package com.tuya.smart.camera.utils;

import unnamed.ApplicationHolder;

/**
 * The folders on the phone's storage where a camera's snapshots, recordings and the recordings'
 * thumbnails are kept, one set per device: Android/data/(package)/files/Camera/(devId)/.
 */
public class IPCCameraUtils {

    private static String devicePath(String devId) {
        return ApplicationHolder.getApplication().getExternalFilesDir(null) + "/Camera/" + devId + "/";
    }

    public static String recordSnapshotPath(String devId) {
        return devicePath(devId) + "snapshot/";
    }

    public static String recordPath(String devId) {
        return devicePath(devId) + "record/";
    }

    public static String recordThumbnailPath(String devId) {
        return devicePath(devId) + "thumbnail/";
    }
}
