package com.tuya.smart.deviceconfig.base.activity;

import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.fragment.DeviceNotFoundFragment;

import unnamed.ActivityRouter;

/**
 * Tells that the pairing found no device; the reset guide link goes back to the guide.
 */
public class DeviceNotFoundActivity extends ConfigHostActivity implements DeviceNotFoundFragment.DeviceStateClick {
    @Override
    protected Fragment createFragment() {
        return new DeviceNotFoundFragment();
    }

    @Override
    public void onResetGuideClick() {
        ActivityRouter.route(this, 3);
        finish();
    }
}
