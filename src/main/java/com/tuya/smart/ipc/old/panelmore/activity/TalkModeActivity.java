/*
 * Runs a loop between a TalkModePanel and this activity. Row events go to the panel's operate, and
 * the panel answers through mHandler. handleMessage then stores the mode and redraws the list from
 * the panel's rows.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import unnamed.TalkModePanel;

/**
 * The camera's talk modes: checking one stores it for the device and marks it in the list.
 */
public class TalkModeActivity extends BaseListActivity implements Handler.Callback {
    private SafeHandler mHandler;
    private TalkModePanel mModel;

    /**
     * Puts the device id under extra_camera_uuid, the key under which this screen's camera is
     * passed.
     */
    public static Intent getGotoTalkModeActivityIntent(String devId, Context context) {
        return new Intent(context, TalkModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        mHandler = new SafeHandler(this);
        mModel = new TalkModePanel(this, mHandler, mDevId);
        updateSettingList(mModel.getDisplayItems());
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_settings_talk_mode);
    }

    @Override
    public void onClick(String id) {
        // A plain click carries no check state, so false is passed as isCheck.
        mModel.operate(id, ICameraFunc.ClickCallback.CLICK, false);
    }

    @Override
    public void onChecked(String id, boolean checked) {
        mModel.operate(id, ICameraFunc.ClickCallback.CHECK, checked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 3003 is acted on, with arg1 taken as the mode; every message returns true, so
        // none is passed on.
        if (msg.what == 3003) {
            mModel.setTalkMode(msg.arg1);
            updateSettingList(mModel.getDisplayItems());
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mModel != null) {
            // mHandler and mModel are made together, so a non-null mModel means both exist.
            mHandler.destroy();
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
