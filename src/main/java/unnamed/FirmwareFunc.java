/*
 * Firmware entry of the settings panel, built as one status row whose toggle state follows the OTA
 * manager's upgrade info. A non-zero upgrade status gives ON; missing upgrade info, a missing info
 * bean or status 0 gives OFF.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级
 */
public class FirmwareFunc extends BaseCameraFunc {

    /**
     * Read again on every getDisplayableItems call, so the row reflects the latest upgrade info
     * each time it is built.
     */
    private IIPCOTAManager otaManager;

    public FirmwareFunc(int what, IIPCOTAManager otaManager) {
        super(what);
        this.otaManager = otaManager;
    }

    @Override
    public int getTitleResId() {
        return R.string.firmware_info;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItems(Context context) {
        List<IDisplayableItem> itemList = new ArrayList<>();
        CameraUpgradeInfoBean upGradeInfo = otaManager.getUpGradeInfo();
        if (upGradeInfo != null) {
            UpgradeInfoBean infoBean = upGradeInfo.getInfoBean();
            // Example: status 0 falls through to the OFF row below, while any other value, say 1,
            // adds the ON row and returns early.
            if (infoBean != null && infoBean.getUpgradeStatus() != 0) {
                itemList.add(DisplayableItemFactory.createStatusItem(getId(), context.getString(getTitleResId()), "", MenuItem2.Position.MIDDLE, StatusItem.ToggleState.ON, true));
                return itemList;
            }
        }
        itemList.add(DisplayableItemFactory.createStatusItem(getId(), context.getString(getTitleResId()), "", MenuItem2.Position.MIDDLE, StatusItem.ToggleState.OFF, true));
        return itemList;
    }
}
