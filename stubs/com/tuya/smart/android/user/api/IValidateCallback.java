// Stand-in for the maker's SDK callback of a code validation: success or an error.
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
