/*
 * Holds static fisheye SDK settings: an HD and an SD template string, and an app key read from
 * application resources when the class is first loaded.
 */
package com.tuya.smart.ipc.fisheye.sdk;

import com.tuya.smart.ipc.fisheye.R;

import unnamed.ApplicationHolder;

public class EapilUtil {
    public static String EAPIL_TEMPLE_HD = "960 540 960 1920 1080 T: 7";
    public static String EAPIL_TEMPLE_SD = "320 180 320 640 360 T: 7";
    public static String EAPIL_APP_KEY = ApplicationHolder.getApplication().getString(R.string.single_half_fish_eye_appkey_android);

}
