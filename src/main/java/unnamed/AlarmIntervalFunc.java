/*
 * Provides an alarm interval settings row that does nothing itself when operated, other than post
 * a fixed message code to the caller's handler. The row is offered only when the device supports
 * motion-monitor separation. It is a single clickable row with no check mark and an empty
 * subtitle.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmIntervalFunc extends BaseCameraFunc2 {

    /**
     * Message code posted by onOperate, chosen by whoever constructs this function.
     */
    private int messageWhat;

    public AlarmIntervalFunc(int messageWhat, ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager);
        this.messageWhat = messageWhat;
    }

    @Override
    Object getExtra() {
        return null;
    }

    @Override
    String getDescription(Context context) {
        return null;
    }

    @Override
    public String getId() {
        return "FuncAlarmInterVal";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportMotionMonitorSeparation();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> displayableItems = new ArrayList<>();
        // The row id equals getId(), so an operation on this row comes back with that funcId.
        displayableItems.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return displayableItems;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateType, boolean enable, Handler handle) {
        // Ignores funcId, operateType and enable, so every operation posts the same empty message.
        handle.sendEmptyMessage(messageWhat);
    }
}
