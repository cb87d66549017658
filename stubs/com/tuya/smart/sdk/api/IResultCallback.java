// Stand-in for the maker's SDK callback of a request that answers success or an error.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
