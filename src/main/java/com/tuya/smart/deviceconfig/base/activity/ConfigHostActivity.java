package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import unnamed.R;

/**
 * A page of adding a device: shows one fragment, handed the intent's extras as its arguments, under
 * a title bar with a back arrow. Like the add-device page it closes on a PageCloseEventModel.
 */
public abstract class ConfigHostActivity extends BaseActivity implements PageCloseEvent {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_host);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        TuyaSdk.getEventBus().register(this);
        if (savedInstanceState == null) {
            showFirstPage();
        }
    }

    protected void showFirstPage() {
        showFragment(createFragment(), false);
    }

    /** Shows fragment in place of the current one; with back, the back key returns to that one. */
    protected void showFragment(Fragment fragment, boolean back) {
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_config_host, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }
}
