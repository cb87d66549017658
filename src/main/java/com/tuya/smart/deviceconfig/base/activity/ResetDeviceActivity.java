/*
 * Shows the reset guide for the current link modes, but only after fetching it. showFirstPage is
 * overridden to load the guide first, store it in LinkModeFactory and only then show the full-page
 * fragment. A "linkMode" extra, when present, replaces ConfigCache's link modes with that single
 * mode. showMultiStep puts the step-by-step fragment on the back stack.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceFullPageFragment;
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceMutiStepFragment;

import java.util.Collections;

import unnamed.ConfigCache;
import unnamed.DeviceConfigBusiness;
import unnamed.LinkModeFactory;
import unnamed.ToastUtils;

/**
 * The reset guide of the pairing's link modes (ConfigCache, or the "linkMode" extra): fetches the
 * guide, shows it on one page, and step by step on request.
 */
public class ResetDeviceActivity extends ConfigHostActivity {
    private final DeviceConfigBusiness business = new DeviceConfigBusiness();

    @Override
    protected Fragment createFragment() {
        return new ResetDeviceFullPageFragment();
    }

    @Override
    protected void showFirstPage() {
        // Parsed with Integer.valueOf, so the extra has to hold a decimal number; "3", for
        // example, becomes the list [3].
        String mode = getIntent().getStringExtra("linkMode");
        if (mode != null) {
            ConfigCache.getInstance().setLinkModeTypes(Collections.singletonList(Integer.valueOf(mode)));
        }
        business.getActivatorGuide(ConfigCache.getInstance().getLinkModeTypes(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                ToastUtils.showToast(ResetDeviceActivity.this, bizResponse.getErrorMsg());
                // Without a guide there is no page to show, so the activity closes after the error
                // toast.
                finish();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                LinkModeFactory.Companion.getInstance().setGuides(result);
                // Runs only after setGuides has stored the result. super is called because this
                // class's own showFirstPage would start the fetch again.
                ResetDeviceActivity.super.showFirstPage();
            }
        });
    }

    /** Shows the guide step by step; back returns to the one page. */
    public void showMultiStep() {
        showFragment(new ResetDeviceMutiStepFragment(), true);
    }

    @Override
    protected void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }
}
