// Stand-in for the maker's SDK entry: the phone's last known position, from the LocationManager.
package com.tuya.smart.android.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tuya.smart.android.network.TuyaSmartNetWork;

public class TuyaSmartSdk {

    public static String getLatitude() {
        Location location = lastLocation();
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastLocation();
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    private static Location lastLocation() {
        LocationManager manager = (LocationManager) TuyaSmartNetWork.mAppContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
