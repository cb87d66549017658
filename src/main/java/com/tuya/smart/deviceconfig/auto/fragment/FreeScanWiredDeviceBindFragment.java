/*
 * Supplies a wired-device bind presenter to the free-scan bind screen. When binding ends, it hands
 * the device id and success flag back to the calling activity and then closes it.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;

import unnamed.WiredBindPresenter;
import unnamed.BindPresenter;

public class FreeScanWiredDeviceBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BindPresenter createBindPresenter() {
        return new WiredBindPresenter(getActivity(), this, this);
    }

    public void finishWithResult(String devId, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("configId", devId);
        intent.putExtra("configStatus", success);
        Activity activity = getActivity();
        // The result is set only while the fragment is attached, but finishActivity runs either
        // way. The result code is always RESULT_OK, so callers must read configStatus to learn
        // whether binding succeeded.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
