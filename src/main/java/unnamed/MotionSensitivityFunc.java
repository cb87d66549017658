/*
 * Motion-detection entry of the settings panel, supported when the device offers motion
 * monitoring. It shows one status-text row describing the current state. A closed monitor shows
 * off, and an open one without sensitivity support shows on. Otherwise the device's sensitivity
 * value is matched against the high, middle and low modes to choose a label.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class MotionSensitivityFunc extends BaseCameraFunc {
    private ITuyaMqttCameraDeviceManager deviceManager;

    public MotionSensitivityFunc(int what, ITuyaMqttCameraDeviceManager deviceManager) {
        super(what);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getTitleResId() {
        return R.string.ipc_motion_settings;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportMotionMonitor();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItems(Context context) {
        String value = null;
        // Parallel to modes below: label i belongs to mode i, so both arrays must keep the same
        // order and length.
        int[] actionStringIds = new int[]{
                R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_low
        };
        MotionMonitorSensitivityMode[] modes = new MotionMonitorSensitivityMode[]{
                MotionMonitorSensitivityMode.HIGH,
                MotionMonitorSensitivityMode.MIDDLE,
                MotionMonitorSensitivityMode.LOW
        };
        if (deviceManager.isMotionMonitorOpen()) {
            if (deviceManager.isSupportMotionMonitorSensitivity()) {
                // The cast expects the manager to return a String here; any other type throws
                // ClassCastException.
                String motionMonitorSensitivityValue = (String) deviceManager.getMotionMonitorSensitivityValue();
                // Scans from LOW back to HIGH, and the first mode whose dp value ends with the
                // device value wins. If none matches, value stays null and is passed to the row as
                // it is.
                for (int i = actionStringIds.length - 1; i >= 0; i--) {
                    MotionMonitorSensitivityMode mode = modes[i];
                    String dpValue = mode.getDpValue();
                    if (dpValue.endsWith(motionMonitorSensitivityValue)) {
                        value = context.getString(actionStringIds[i]);
                        break;
                    }
                }
            } else {
                value = context.getString(R.string.ipc_settings_status_on);
            }
        } else {
            value = context.getString(R.string.ipc_settings_status_off);
        }
        List<IDisplayableItem> itemList = new ArrayList<>();
        itemList.add(DisplayableItemFactory.createStatusTextItem(getId(), context.getString(getTitleResId()), value, MenuItem2.Position.MIDDLE, StatusTextItem.TextState.NONE, true));
        return itemList;
    }
}
