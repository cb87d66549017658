/*
 * Builds the preview and playback panel button lists for one camera and keeps their states in line
 * with camera events. The constructor resolves the device, creates an MQTT device manager, fills
 * both lists and registers on the SDK event bus, and onDestroy reverses the last two steps.
 * onEventMainThread turns notify events into recording, talking, playback and connection flags and
 * posts numbered messages to the handler. generateControlBeanList turns those flags into each
 * button's enabled or selected state. onFuncClick sends a click id to the matching button, which
 * posts its own message.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.func.BlubFunc;
import com.tuya.smart.camera.whitepanel.func.PlaybackDateFunc;
import com.tuya.smart.camera.whitepanel.func.PtzFunc;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class TYControlBoardModel extends BaseModel implements CameraNotifyEvent, ITYControlBoardModel {

    /**
     * Defaults to LIVE; in this class it is only stored by setMode and returned by getPlaymode.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;

    private List<IPanelFunc> mPreviewFuncList;
    private List<IPanelFunc> mPlaybackFuncList;
    /**
     * Written only by the event handlers below and read by generateControlBeanList to pick button
     * states; all four start false.
     */
    private boolean isRecording = false, isTalking, isPlaybacking, isConnecting;

    private DeviceBean mDeviceBean;

    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;

    public TYControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The manager must exist before initPreviewList, which asks it for motion, PTZ and bulb
        // support.
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        initPreviewList();
        initPlaybackList();
        // From here until onDestroy unregisters, onEventMainThread receives notify events.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Reuses the list but clears it and adds new Func objects, so every call starts from fresh
     * statuses and the current capabilities. The add order sets the button order: monitor, talk,
     * PTZ, record, cut, photos, bulb.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }
        if (mMqttDeviceManager.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc());
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
        // -1 stands for a missing entry. Talk is added for a count of 2, or for a count of 1 with
        // type 2; a count of 3, or no stored count, adds no talk button.
        int hardwareCapabilitySize = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hardwareCapabilitySize == 2) {
            mPreviewFuncList.add(new TalkFunc());
        } else if (hardwareCapabilitySize == 1) {
            int hardwareCapabilityType = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwareCapabilityType == 2) {
                mPreviewFuncList.add(new TalkFunc());
            }
        }
        if (mMqttDeviceManager.isSupportPTZ()) {
            mPreviewFuncList.add(new PtzFunc());
        }

        // Record, cut and photos are added whatever the device supports.
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PhotosFunc());
        if (mMqttDeviceManager.isSupportBulb()) {
            mPreviewFuncList.add(new BlubFunc());
        }
    }

    /**
     * Built once in the constructor; getPlaybackFuncList does not rebuild it, so these Func
     * objects keep their status from one call to the next.
     */
    private void initPlaybackList() {
        if (mPlaybackFuncList == null) {
            mPlaybackFuncList = new ArrayList<>();
        } else {
            mPlaybackFuncList.clear();
        }
        mPlaybackFuncList.add(new PlaybackDateFunc());
        mPlaybackFuncList.add(new RecordFunc(getDevId()));
        mPlaybackFuncList.add(new CutFunc(getDevId()));
        mPlaybackFuncList.add(new PhotosFunc());
    }

    /**
     * Sets a status on each button according to the current flags and collects each button's
     * getControlBean result. For the BasePanelFunc subclasses that result is the cached bean, so
     * the same objects come back on every call. Recording takes priority over every other rule in
     * both modes.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isPreview) {
        List<ControlFuncBean> controlBeanList = new ArrayList<>();

        if (isPreview) {
            // While recording, only the record button is selected and every other button is
            // disabled.
            if (isRecording()) {
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof RecordFunc))
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    else
                        func.setStatus(ControlFuncBean.STATUS.SELECT);

                    controlBeanList.add(func.getControlBean());
                }
            } else {
                // Not connected: every button except photos is disabled, and the photos button's
                // status is left as it was.
                if (!isConnecting) {
                    for (IPanelFunc func : funcList) {
                        if (!(func instanceof PhotosFunc)) {
                            func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        }
                        controlBeanList.add(func.getControlBean());
                    }
                    return controlBeanList;
                }
                // Connected and not recording: talk shows as selected while talking, and every
                // other button is unselected.
                for (IPanelFunc func : funcList) {
                    if (func instanceof TalkFunc) {
                        if (isTalking) {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                    } else {
                        func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    }
                    controlBeanList.add(func.getControlBean());
                }
            }
        } else {
            // Recording during playback follows the same rule: record selected, the rest disabled.
            if (isRecording()) {
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof RecordFunc))
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    else
                        func.setStatus(ControlFuncBean.STATUS.SELECT);

                    controlBeanList.add(func.getControlBean());
                }
                return controlBeanList;
            }
            // A card state of 5 disables the whole playback list. stateSDCard also returns 5 when
            // the status is unsupported or is not an Integer, so those cases disable everything as
            // well.
            if (5 == stateSDCard()) {
                for (IPanelFunc func : funcList) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    controlBeanList.add(func.getControlBean());
                }
                return controlBeanList;
            }
            // When playback is not running, photos and the date button keep whatever status they
            // already had, because this list is never rebuilt. After a card-state-5 call disables
            // them, they stay disabled here until a running-playback call unselects them.
            if (!isPlaybacking) {
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof PhotosFunc) && !(func instanceof PlaybackDateFunc))
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    controlBeanList.add(func.getControlBean());
                }
                return controlBeanList;
            }
            // Playback running: every button becomes unselected.
            for (IPanelFunc func : funcList) {
                func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                controlBeanList.add(func.getControlBean());
            }
        }
        return controlBeanList;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // Rebuilt on every request so stored hardware capabilities and device support are read
        // again.
        initPreviewList();
        return generateControlBeanList(mPreviewFuncList, true);

    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        return generateControlBeanList(mPlaybackFuncList, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches a model whose manager is being released.
        TuyaSdk.getEventBus().unregister(this);
        if (mMqttDeviceManager != null) {
            mMqttDeviceManager.onDestroy();
            // Cleared after release; stateSDCard and initPreviewList read this field.
            mMqttDeviceManager = null;
        }
    }

    @Override
    public void onFuncClick(String id) {
        // Preview buttons are searched before playback ones, so an id matched in both lists goes
        // to the preview button. The first button whose id is a suffix of the click id handles it
        // and the search stops. For example, a click id "panel_123" goes to a button whose id is
        // "123".
        List<IPanelFunc> actionFuncList = new ArrayList<>();
        actionFuncList.addAll(mPreviewFuncList);
        actionFuncList.addAll(mPlaybackFuncList);
        for (IPanelFunc func : actionFuncList) {
            if (id.endsWith(func.getID())) {
                func.onOperate(id, mHandler);
                return;
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalkBacking() {
        return isTalking;
    }

    @Override
    public void setMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return mMode;
    }

    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    @Override
    public int stateSDCard() {
        // Returns the device's SD card status when it is reported as an Integer, and 5 when the
        // status is unsupported, null or of another type.
        if (mMqttDeviceManager.isSupportSDcardStatus()) {
            Object sdcardStatus = mMqttDeviceManager.getSDCardStatusValue();
            if (sdcardStatus != null && sdcardStatus instanceof Integer) {
                return (int) sdcardStatus;
            } else {
                return 5;
            }
        }
        return 5;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyEventModel) {
        // Actions not listed here are ignored.
        switch (cameraNotifyEventModel.getAction()) {
            case CONNECT:
                connectEventDeal(cameraNotifyEventModel);
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyEventModel);
                break;
            case RECORD_RESULT:
                recordEventDeal(cameraNotifyEventModel);
                break;
            case TALK_RESULT:
                talkEventDeal(cameraNotifyEventModel);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(cameraNotifyEventModel);
                break;
            case MUTE_SET:
                mHandler.sendEmptyMessage(2024);
                break;
            case BULB:
                parseBulbSignal(cameraNotifyEventModel);
                break;
            case SESSION:
                // A session event clears the connection flag and posts 2033 with 1 and the event's
                // error message.
                isConnecting = false;
                mHandler.sendMessage(MessageFactory.createMessage(2033, 1, cameraNotifyEventModel.getErrorMsg()));
                break;
        }
    }

    private void parseBulbSignal(CameraNotifyModel cameraNotifyModel) {
    }

    private void connectEventDeal(CameraNotifyModel cameraEventModel) {
        // Status 1 marks the camera connected. Status 2 clears the flag and posts 2033 with 1.
        // Other statuses change nothing.
        switch (cameraEventModel.getStatus()) {
            case 1:
                isConnecting = true;
                break;
            case 2:
                isConnecting = false;
                mHandler.sendMessage(MessageFactory.createMessage(2033, 1));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyEventModel) {
        // Only START is handled: status 1 posts 2041 with 0, status 2 posts 2041 with 1.
        if (cameraNotifyEventModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyEventModel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(2041, 1));
                    break;
            }
        }
    }

    /**
     * isPlaybacking becomes true on a successful RESUME or START. It becomes false on a successful
     * PAUSE or STOP, on a failed RESUME or START, and on REQUEST_DAY_DATE. The flag decides
     * whether the playback buttons are enabled.
     */
    private void playbackEventDeal(CameraNotifyModel cameraNotifyEventModel) {

        switch (cameraNotifyEventModel.getSubAction()) {
            case RESUME:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isPlaybacking = true;
                        mHandler.sendEmptyMessage(2025);
                        break;
                    case 2:
                        isPlaybacking = false;
                        break;
                }
                break;
            case START:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isPlaybacking = true;
                        // A successful start reports 2025 through resultSuccess with the event's
                        // object.
                        resultSuccess(2025, cameraNotifyEventModel.getObj());
                        break;
                    case 2:
                        isPlaybacking = false;
                        // A failed start reports 2039 through resultError with an empty first
                        // string and "play error".
                        resultError(2039, "", "play error");
                        break;
                }
                break;
            case PAUSE:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2025);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2040);
                        break;
                }
                break;
            case REQUEST_DAY_DATE:
                // This sub-action clears the flag and reports 2046 whatever its status is.
                isPlaybacking = false;
                resultError(2046, "", "");
                break;

        }
    }

    /**
     * START with status 1 sets recording and posts 2019. Status 2 clears it and posts 2018. Status
     * 0 clears it with no message. STOP with status 1 or 2 clears the flag and posts 2020 with the
     * event's object either way.
     */
    private void recordEventDeal(CameraNotifyModel cameraNotifyEventModel) {
        switch (cameraNotifyEventModel.getSubAction()) {
            case START:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    case 0:
                        isRecording = false;
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(2020,
                                cameraNotifyEventModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(2020,
                                cameraNotifyEventModel.getObj()));
                        break;
                }
                break;
        }
    }

    /**
     * START with status 1 sets talking and posts 2022, and status 2 clears it and posts 2021. STOP
     * with status 1 clears it and posts 2023. The flag drives whether the talk button shows as
     * selected.
     */
    private void talkEventDeal(CameraNotifyModel cameraNotifyEventModel) {
        switch (cameraNotifyEventModel.getSubAction()) {
            case START:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isTalking =true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyEventModel.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                }
                break;
        }
    }
}
