/*
 * Serves the doorbell ring sound selection page from a single func built in the constructor.
 * getDisplayItems rebuilds its items from that func when it is supported. setRingSound sends the
 * chosen sound straight to the camera manager. A DOOR_BELL_RING_SOUNDS_SELECT event is forwarded
 * to the handler as message 10002 together with its payload.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

import java.util.ArrayList;
import java.util.List;

public class SoundSelectModel extends CameraBaseModel implements ICameraSelectBellSoundModel {

    private List<ICameraFunc> cameraFuncs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public SoundSelectModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initFuncs();
    }

    private void initFuncs() {
        DoorBellRingSoundFunc doorBellRingSoundFunc = new DoorBellRingSoundFunc(mMQTTCamera);
        cameraFuncs.add(doorBellRingSoundFunc);
    }

    private void refreshItems() {
        displayItems.clear();
        // An unsupported func contributes nothing, which leaves the page empty.
        for (ICameraFunc f : cameraFuncs) {
            if (f.isSupport())
                displayItems.addAll(f.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void setRingSound(DoorBellRingSoundsMode type) {
        // Sends the choice without touching the display list. The event handled below is what
        // reports the result to the handler.
        mMQTTCamera.setDoorBellRingSounds(type);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case DOOR_BELL_RING_SOUNDS_SELECT:
                // Passes the event's payload object on with message 10002.
                resultSuccess(10002,  cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        refreshItems();
        return displayItems;
    }

    /**
     * Same matching as the other models: an exact id, or funcId starting with a func id. It
     * stops at the first hit, so list order decides which func handles shared prefixes.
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
