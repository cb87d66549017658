/*
 * Hands every row event to a NightModePresenter by the row's id and lets that presenter fill the
 * list through refreshList; the activity itself keeps no settings state.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;

import unnamed.NightModePresenter;

/**
 * The camera's night-mode settings (extra extra_camera_uuid): the night-mode row opens the
 * action sheet of modes, the talk-mode row opens TalkModeActivity.
 */
public class NightModeActivity extends BaseListActivity {
    private NightModePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the activity in super.onCreate, no presenter is made
        // and mPresenter stays null, which onDestroy checks for.
        if (isFinishing()) {
            return;
        }
        mPresenter = new NightModePresenter(this, this, mDevId);
        mPresenter.refreshList();
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_settings_night_mode);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onFuncClick(id);
    }

    @Override
    public void onChecked(String id, boolean checked) {
        mPresenter.onFuncSwitch(id, checked);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
