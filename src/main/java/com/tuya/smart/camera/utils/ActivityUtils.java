package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open camera screens, so that they can all be closed at once.
 */
public class ActivityUtils {
    private static final List<Activity> CAMERA_ACTIVITIES = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        CAMERA_ACTIVITIES.add(activity);
    }

    public static void detachActivity(Activity activity) {
        CAMERA_ACTIVITIES.remove(activity);
    }

    /** Closes every open camera screen. */
    public static void finishCamera() {
        for (Activity activity : new ArrayList<>(CAMERA_ACTIVITIES)) {
            activity.finish();
        }
    }
}
