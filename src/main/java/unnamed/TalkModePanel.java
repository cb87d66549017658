/*
 * Holds the talk-mode setting for one device. A single TalkModeFunc supplies display items when it
 * is supported, operate routes events to it by key, and setTalkMode stores the chosen mode in the
 * device's shared preferences.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ITalkModeModel;

import java.util.ArrayList;
import java.util.List;

public class TalkModePanel extends CameraPanelBase implements ITalkModeModel {
    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> items = new ArrayList<>();

    public TalkModePanel(Context mContext, SafeHandler mHandler, String devId) {
        super(mContext, devId, mHandler);
        initFuncs();
    }

    private void initFuncs() {
        // Reads mDeviceBean from the base class, which must already be set when the constructor
        // reaches this call.
        funcs.add(new TalkModeFunc(3003, mContext,
                mDeviceBean.getDevId()));
    }

    @Override
    public void setTalkMode(int mode) {
        // Preferences are scoped by device id, and the mode is stored under "callmode" without
        // range checks.
        new SharedPreferencesUtil(mContext, this.mDeviceBean.getDevId()).putIntValue(
                "callmode", mode);
    }

    private void updateItems() {
        items.clear();
        for(ICameraFunc func : funcs) {
            if(func.isSupport()) {
                items.addAll(func.getDisplayableItems(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        updateItems();
        return items;
    }

    @Override
    public void operate(String funcKey, ICameraFunc.ClickCallback eventType, boolean isCheck) {
        for(ICameraFunc func : funcs) {
            // Both an exact id and an id prefix match; with a single function, any key that starts
            // with its id reaches it with the event type given.
            if(func.getId().equals(funcKey) || funcKey.startsWith(func.getId())) {
                func.onItemClick(funcKey, eventType, isCheck, mHandler);
                break;
            }
        }
    }
}
