/*
 * Serves the SD card record mode page: a tip title followed by record-mode details, both built
 * once in the constructor. getDisplayItems returns the items of the supported funcs, but only when
 * the first func is supported. Record-mode change events ask the handler to refresh with message
 * 1203.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ICameraRecordModeModel;

import java.util.ArrayList;
import java.util.List;

public class RecordModeModel extends CameraBaseModel implements ICameraRecordModeModel {
    private List<IDisplayableItem> displayItems = new ArrayList<>(); // 预览需要的数据集合
    private List<ICameraFunc> cameraFuncs = new ArrayList<>(); // 功能实体类

    public RecordModeModel(Context context, String devId, SafeHandler mHandler) {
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
        // The first func gates the whole page: if it is unsupported the list stays empty.
        // initFuncs must therefore keep the title at index 0.
        if (cameraFuncs.get(0).isSupport()) {
            for (ICameraFunc func : cameraFuncs) {
                if (func.isSupport()) displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initFuncs() {
        // SD卡录制模式的提示语句
        SettingTitleFunc settingTitleFunc = new SettingTitleFunc(-1);
        // The title func carries the record-mode tip text rather than a section heading.
        settingTitleFunc.setTitleRes(R.string.ipc_sdcard_record_mode_tips);
        cameraFuncs.add(settingTitleFunc);
        // 录制模式的详细介绍
        CameraInfoFunc cameraInfoFunc = new CameraInfoFunc(mMQTTCamera);
        cameraFuncs.add(cameraInfoFunc);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            // Only record-mode changes trigger a refresh; other actions go only to the base class.
            case RECORD_MODEL:
                mHandler.sendEmptyMessage(1203);
                break;
        }

    }

    /**
     * A func matches on an exact id or when funcId starts with its id, so one func can handle
     * several sub-item ids. Only the first match in list order is operated.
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
