// Stand-in for the maker's SDK network part: the facts the app sends with its requests (its
// context, version, client id and channel), filled from the running app by init().
package com.tuya.smart.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

public class TuyaSmartNetWork {
    public static Context mAppContext;
    public static String mAppVersion;
    public static String mAppId;
    private static String sTtid;

    public static void init(Context context) {
        mAppContext = context.getApplicationContext();
        mAppId = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            mAppVersion = pm.getPackageInfo(mAppId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mAppVersion = null;
        }
        sTtid = pm.getInstallerPackageName(mAppId);
    }

    /** The channel the app was installed from, or null. */
    public static String getTtid() {
        return sTtid;
    }
}
