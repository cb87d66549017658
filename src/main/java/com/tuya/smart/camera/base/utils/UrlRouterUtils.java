package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the camera pages.
 */
public class UrlRouterUtils {

    /** The FileProvider of the manifest that shares the camera folders with viewers. */
    public static final String FILE_AUTHORITY = "com.tuya.smart.app.localphotovideo.files";

    /**
     * Opens the phone's viewer for a picture or video. A "file" path is handed over as a content
     * URI, since file URIs may not leave the app on Android 7 and later.
     */
    public static void gotoVideoPanel(Context context, String path, MediaType type, String scheme) {
        Uri uri = "file".equals(scheme) ? FileProvider.getUriForFile(context, FILE_AUTHORITY, new File(path)) : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == MediaType.VIDEO ? "video/*" : "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
