/*
 * Serves the sound sensitivity page from one func built in the constructor. getDisplayItems
 * rebuilds the list on each call. It shows nothing when the first func is unsupported, every
 * supported func when motion monitoring is open, and only the first func otherwise. Sensitivity
 * change events trigger message 1203.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSoundSensitivityModel;

import java.util.ArrayList;
import java.util.List;

public class SoundSensitivityModel extends CameraBaseModel implements ICameraSoundSensitivityModel {
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();

    public SoundSensitivityModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        initFuncs();
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        refreshItems();
        return displayItems;
    }

    private void refreshItems() {
        displayItems.clear();
        // Index 0 must be the sensitivity func, since it alone gates the page.
        ICameraFunc func = cameraFuncs.get(0);
        if (func.isSupport()) {
            // Motion monitoring state is read on each rebuild, so toggling it changes the page on
            // the next getDisplayItems.
            if (mMQTTCamera.isMotionMonitorOpen()) {
                for (ICameraFunc f : cameraFuncs) {
                    if (f.isSupport())
                        displayItems.addAll(f.getDisplayableItemClassType(mContext));
                }
            } else {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initFuncs() {
        cameraFuncs.add(new SoundSensitivityFunc(mMQTTCamera));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            // Only sensitivity changes ask the handler to refresh.
            case SOUND_SENSITIVITY:
                mHandler.sendEmptyMessage(1203);
                break;
        }
    }

    /**
     * Matches an exact id or a prefix of funcId and stops at the first hit, so list order
     * decides.
     */
    @Override
    public void operate(String funcId, ICameraFunc.OPERATE_TYPE operateType, boolean isOn) {
        for (ICameraFunc func : cameraFuncs) {
            if (func.getId().equals(funcId) || funcId.startsWith(func.getId())) {
                func.onOperate(funcId, operateType, isOn, mHandler);
                break;
            }
        }
    }
}
