/*
 * Builds the camera settings rows for night mode and talk mode from a list of functions, each made
 * with a message code. getDisplayItems walks the list in order and adds the rows of each function
 * whose isSupport holds. getFunc finds a function by its id, compared as a string, so a tap on a
 * row can be routed. setNightMode sends the mode through the camera's device manager and posts the
 * result code to the handler at once.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ICameraFuncModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The night-mode list: the night-mode row (a tap posts 109) and the talk-mode row (121). Setting
 * the night mode posts 120 on success and 119 on failure.
 */
public class NightModeFuncModel extends CameraPanelBase implements ICameraFuncModel {
    /**
     * The order of this list is the order of the rows.
     */
    private List<ICameraFunc> funcs = new ArrayList<>();

    public NightModeFuncModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        funcs.add(new NightModeFunc(109, mMQTTCamera));
        funcs.add(new BaseCameraFunc(121) {
            @Override
            public int getTitleResId() {
                return R.string.ipc_settings_talk_mode;
            }
        });
    }

    @Override
    public ICameraFunc getFunc(String key) {
        // Linear search; it returns null when no function has the key.
        for (ICameraFunc func : funcs) {
            if (func.getId().equals(key)) {
                return func;
            }
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItems(mContext));
            }
        }
        return items;
    }

    @Override
    public void setNightMode(NightStatusMode mode) {
        // Uses the boolean that the device manager returns right away: true posts 120, false posts
        // 119.
        mHandler.sendEmptyMessage(mMQTTCamera.setNightMode(mode) ? 120 : 119);
    }

    /** The night-mode row, its text the camera's current mode. */
    static class NightModeFunc extends BaseCameraFunc {
        private ITuyaMqttCameraDeviceManager deviceManager;

        NightModeFunc(int what, ITuyaMqttCameraDeviceManager deviceManager) {
            super(what);
            this.deviceManager = deviceManager;
        }

        @Override
        public int getTitleResId() {
            return R.string.ipc_settings_night_mode;
        }

        @Override
        public boolean isSupport() {
            // The row is left out of the list when the camera reports no night mode.
            return deviceManager.isSupportNightMode();
        }

        @Override
        public List<IDisplayableItem> getDisplayableItems(Context context) {
            // Stays empty when the camera's mode is none of AUTO, CLOSE and OPEN, so the row then
            // shows its title with no value.
            String value = "";
            NightStatusMode mode = deviceManager.getNightMode();
            if (mode == NightStatusMode.AUTO) {
                value = context.getString(R.string.ipc_settings_night_mode_auto);
            } else if (mode == NightStatusMode.CLOSE) {
                value = context.getString(R.string.ipc_settings_night_mode_off);
            } else if (mode == NightStatusMode.OPEN) {
                value = context.getString(R.string.ipc_settings_night_mode_on);
            }
            List<IDisplayableItem> itemList = new ArrayList<>();
            // Passing checked as true makes this row open on a tap.
            itemList.add(DisplayableItemFactory.createStatusTextItem(getId(), context.getString(getTitleResId()), value, MenuItem2.Position.MIDDLE, StatusTextItem.TextState.NONE, true));
            return itemList;
        }
    }
}
