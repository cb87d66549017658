/*
 * Builds one checkable row per anti-flicker mode the device reports, and turns an operated row
 * back into a numeric mode message for the handler. Row ids join FUNC_ID with the raw mode value,
 * and onOperate strips that prefix to recover it, so both methods rely on the same id scheme. The
 * function is offered only when the device supports anti-flicker.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class AntiFlickerFunc extends BaseCameraFunc2 {

    public AntiFlickerFunc(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager);
    }

    private static final String FUNC_ID = "atx";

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
        return FUNC_ID;
    }

    @Override
    public int getNameResId() {
        // Returns 0, so this function has no title resource of its own.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportAntiFlicker();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> displayableItems = new ArrayList<>();
        List<String> nameList = deviceManager.getAntiFlickerModeRange();
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            // Modes other than off, 50 Hz and 60 Hz keep the literal label "None".
            String displayName = "None";
            if (AntiFlickerMode.CLOSE.getDpValue().equals(name)) {
                displayName = context.getString(R.string.ipc_settings_status_off);
            } else if (AntiFlickerMode.HZ50.getDpValue().equals(name)) {
                displayName = context.getString(R.string.ipc_settings_anti_flicker_50hz);
            } else if (AntiFlickerMode.HZ60.getDpValue().equals(name)) {
                displayName = context.getString(R.string.ipc_settings_anti_flicker_60hz);
            }
            // The item id is FUNC_ID plus the raw mode value. The item is checked when that value
            // equals the device's current setting.
            displayableItems.add(DelegateUtil.generateCheckItem(getId() + nameList.get(i), displayName, NormaItem.LOCATE.MIDDLE, nameList.get(i).equals(deviceManager.getAntiFlicker())));
        }
        return displayableItems;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateType, boolean enable, Handler handle) {
        // Strips the FUNC_ID prefix, e.g. funcId "atx1" gives key "1"; a funcId shorter than the
        // prefix makes substring throw.
        String key = funcId.substring(getId().length(), funcId.length());
        Message msg = new Message();
        msg.what = 1000;
        // The key must be an integer string or parseInt throws NumberFormatException; the handler
        // gets it boxed as an Integer with what 1000.
        msg.obj = Integer.parseInt(key);
        handle.sendMessage(msg);
    }
}
