// Stand-in for the maker's SDK key-value storage on the device. Its values live in the StubCloud's
// state under "storage", so that a stub.cloud file can fill them.
package com.tuya.smart.android.base.database;

import com.tuya.smart.android.network.StubCloud;

public class StorageHelper {
    public static String getStringValue(String key, String defaultValue) {
        String value = StubCloud.get().map("storage").getString(key);
        return value == null ? defaultValue : value;
    }
}
