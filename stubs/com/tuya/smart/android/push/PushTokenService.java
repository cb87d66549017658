// Stand-in for the push service that gives this device its push token (no push server here): one
// random token per install, kept in the app's preferences.
package com.tuya.smart.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushTokenService {

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
