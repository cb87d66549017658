// Stand-in for the maker's SDK input checks.
package com.tuya.smart.android.common.utils;

import android.util.Patterns;

public class ValidatorUtil {
    /** True for a well-formed e-mail address; false for null. */
    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
