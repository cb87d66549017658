/*
 * Holds the chime settings being edited for one device and writes them back through mMQTTCamera.
 * init copies the current chime mode and run-time limits from the device, the setters change only
 * the local copy and post MSG_UPDATE_BUTTON or MSG_UPDATE_TIME to the handler, and setFinal pushes
 * the chosen mode, plus the run time for DIGITAL, to the device. A CHIME_SIGNAL event becomes
 * MSG_FINISH. init should run before the getters, or they return the constructor defaults.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageFactory;

/**
 * 门铃逻辑处理
 */

public class CameraChimeModel extends BaseMqttModel implements ICameraChimeModel {
    private static final String TAG = "CameraChimeModel";

    /**
     * Local copy of the settings; nothing reaches the device until setFinal is called.
     */
    private ChimeMode selectedModel;
    private int runTime;
    private int maxRunTime;
    private int minRunTime;

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // NONE means no mode is chosen, and setFinal does nothing while it stays NONE.
        selectedModel = ChimeMode.NONE;
        runTime = 0;
        // The run-time range stays 0 to Integer.MAX_VALUE unless init reads limits from a device
        // that supports chime time.
        maxRunTime = Integer.MAX_VALUE;
        minRunTime = 0;
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }


    @Override
    public void init() {
        if (mMQTTCamera.isSupportChime()) {
            String mode = (String) mMQTTCamera.getChimeValue();
            // A device mode that matches none of the three values keeps the current selection,
            // which is NONE right after construction.
            if (ChimeMode.MECHIANEL.getDpValue().equals(mode)) {
                selectedModel = ChimeMode.MECHIANEL;
            } else if (ChimeMode.DIGITAL.getDpValue().equals(mode)) {
                selectedModel = ChimeMode.DIGITAL;
            } else if (ChimeMode.WITHOUT.getDpValue().equals(mode)) {
                selectedModel = ChimeMode.WITHOUT;
            }
        }
        if (mMQTTCamera.isSupportChimeTime()) {
            // Limits and current time are read only when chime time is supported; otherwise the
            // defaults remain.
            maxRunTime = (int) mMQTTCamera.getChimeMaxRunTime();
            minRunTime = (int) mMQTTCamera.getChimeMinRunTime();
            runTime = (int) mMQTTCamera.getChimeTimeValue();
        }
    }


    @Override
    public void setFinal() {
        if (selectedModel == ChimeMode.NONE) return;
        mMQTTCamera.setChimeValue(selectedModel);
        // Run time is sent only for DIGITAL on a device that supports it; for example MECHIANEL
        // with runTime 30 sends the mode alone.
        if (selectedModel == ChimeMode.DIGITAL) {
            if (mMQTTCamera.isSupportChimeTime()) {
                mMQTTCamera.setChimeTimeValue(runTime);
            }
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mMQTTCamera.isSupportChimeTime();
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void setSelectedModel(ChimeMode selectedModel) {
        this.selectedModel = selectedModel;
        // Choosing NONE updates the field but posts no button update.
        if (selectedModel != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int runTime) {
        // Setting the same value again posts nothing, so setRunTime(10) twice gives one
        // MSG_UPDATE_TIME.
        if (this.runTime == runTime) return;
        this.runTime = runTime;
        mHandler.sendEmptyMessage(MSG_UPDATE_TIME);

    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The base class handles the event first, then the chime signal is checked here.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 finishes with 0, and any other status finishes with 1.
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, 0));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, 1));
                }
                break;
        }
    }

    /**
     * Message codes the handler's owner matches on for this model.
     */
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;

}
