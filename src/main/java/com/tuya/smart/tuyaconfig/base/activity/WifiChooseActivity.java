package com.tuya.smart.tuyaconfig.base.activity;

import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.activity.ConfigHostActivity;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;

/**
 * The Wi-Fi page of the pairing (extra "config_type", an int).
 */
public class WifiChooseActivity extends ConfigHostActivity {
    @Override
    protected Fragment createFragment() {
        return new ScanConfigWifiChooseFragment();
    }
}
