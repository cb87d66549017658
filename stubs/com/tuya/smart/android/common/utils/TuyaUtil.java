// Stand-in for the maker's SDK utility: the language of the context's locale.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
