package com.tuya.smart.deviceconfig.auto.activity;

import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.auto.fragment.FreeScanWiredDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigHostActivity;

/**
 * Shows the bind page of a wired device found by the free scan (extras "devId", "name").
 */
public class FreeScanDeviceBindActivity extends ConfigHostActivity {
    @Override
    protected Fragment createFragment() {
        return new FreeScanWiredDeviceBindFragment();
    }
}
