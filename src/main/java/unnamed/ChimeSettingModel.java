/*
 * Builds the chime and doorbell settings page. Each getDisplayItems call recreates the funcs from
 * the camera's current ring state, puts a SpaceItem first and appends the items of each supported
 * func. operate and seekFuncValue search that rebuilt list, so they do nothing before the first
 * getDisplayItems. Chime time, volume and ring mode go straight to the camera manager, and ring
 * status, volume and chime-time events become handler messages 10001, 10003 and 10008.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;

import java.util.ArrayList;
import java.util.List;

public class ChimeSettingModel extends CameraBaseModel implements ICameraSettingChime {
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    /**
     * Holds the last value passed to seekFuncValue. setVolume sends its value to the camera
     * without changing this field.
     */
    private int volume;

    public ChimeSettingModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
    }

    /**
     * Every doorbell func gets the ring-on flag computed at build time, so a change in ring state
     * shows only after the next rebuild.
     */
    private void initFuncs() {
        // SD卡录像
        SdCardRecordFunc sdCardRecordFunc = new SdCardRecordFunc(mMQTTCamera, 1226);
        cameraFuncs.add(sdCardRecordFunc);

        // 侦测灵敏度
        MotionSensitivityFunc motionSensitivityFunc = new MotionSensitivityFunc(mMQTTCamera, 1221, isDoorBellRingOn());
        cameraFuncs.add(motionSensitivityFunc);

        // 侦测区域
        MotionAreaFunc motionAreaFunc = new MotionAreaFunc(mMQTTCamera, 1222, isDoorBellRingOn());
        cameraFuncs.add(motionAreaFunc);

        // 门铃响铃
        ChimeFunc chimeFunc = new ChimeFunc(mMQTTCamera, isDoorBellRingOn());
        cameraFuncs.add(chimeFunc);

        // 门铃音量
        DoorBellVolumeFunc doorBellVolumeFunc = new DoorBellVolumeFunc(mMQTTCamera, isDoorBellRingOn());
        cameraFuncs.add(doorBellVolumeFunc);

        // 门铃按钮状态
        DoorBellStatusFunc doorBellStatusFunc = new DoorBellStatusFunc(mMQTTCamera, 10004, isDoorBellRingOn());
        cameraFuncs.add(doorBellStatusFunc);
    }

    private void refreshItems() {
        displayItems.clear();
        // Both lists are cleared before initFuncs so repeated calls do not stack duplicate funcs.
        cameraFuncs.clear();
        initFuncs();

        // 加载space组件
        SpaceItem spaceItem = new SpaceItem();
        displayItems.add(spaceItem);

        for (ICameraFunc f : cameraFuncs) {
            if (f.isSupport())
                displayItems.addAll(f.getDisplayableItemClassType(mContext));
        }
    }

    private boolean isDoorBellRingOn() {
        String ringStatus = (String) mMQTTCamera.getDoorBellRingStatus();
        boolean ringDigital = ChimeMode.DIGITAL.getDpValue().equals(mMQTTCamera.getChimeValue());
        // True only when the ring status string is "1" and the chime value equals the DIGITAL
        // mode's dp value. Any other status or chime value gives false.
        return "1".equals(ringStatus) && ringDigital;
    }

    @Override
    public int getVolume() {
        return this.volume;
    }

    @Override
    public void setVolume(int volume) {
        if (mMQTTCamera != null) {
            mMQTTCamera.setDoorBellRingVolume(volume);
        }
    }

    @Override
    public int getChimeTime() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportChimeTime()) {
            return (int) mMQTTCamera.getChimeTimeValue();
        }
        // Falls back to 5 when there is no camera manager or it does not support chime time.
        return 5;
    }

    @Override
    public void setChimeTime(int chimeTime) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportChimeTime())
            mMQTTCamera.setChimeTimeValue(chimeTime);
    }

    @Override
    public void setRingMode(DoorBellRingMode type) {
        mMQTTCamera.setDoorBellRingExistStatus(type);
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean)
            return mDeviceBean.getDevId();
        return null;
    }

    @Override
    public void operate(String funcId, ICameraFunc.OPERATE_TYPE operateType, boolean isOn) {
        for (ICameraFunc func : cameraFuncs) {
            // Prefix matching lets one func take sub-ids that begin with its id. The loop stops at
            // the first match, so list order decides which func handles it.
            if (func.getId().equals(funcId) || funcId.startsWith(func.getId())) {
                func.onOperate(funcId, operateType, isOn, mHandler);
                break;
            }
        }
    }

    @Override
    public void seekFuncValue(String funcId, int value) {
        for (ICameraFunc func : cameraFuncs) {
            if (func.getId().equals(funcId)) {
                // The value is stored before onOperate runs. Unlike operate, only exact ids match
                // here, and the loop does not stop at the first hit.
                volume = value;
                func.onOperate(funcId, ICameraFunc.OPERATE_TYPE.SEEK, false, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Each of the three actions maps to its own handler message. Other actions are handled
        // only by the base class.
        switch (cameraNotifyModel.getAction()) {
            case DOOE_BELL_RING_EXIST_STATUS:
                mHandler.sendEmptyMessage(10001);
                break;

            case DOOR_BELL_RING_VOLUME:
                mHandler.sendEmptyMessage(10003);
                break;

            case CHIME_TIME_SIGNAL:
                mHandler.sendEmptyMessage(10008);
                break;

        }

    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        refreshItems();
        return displayItems;
    }
}
