/*
 * Drives the doorbell ring-sound picker. The constructor builds and attaches a model bound to the
 * presenter's handler, then fills the list at once from the model's items. Message 10005 carries
 * the chosen option, which is mapped to one of four ring sounds. Message 10002 hides loading and
 * reloads the list.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

public class DoorBellSoundPresenter extends BasePresenter2 {
    private ICameraSelectBellSoundModel model;

    private IBaseListView view;

    public DoorBellSoundPresenter(Context context, IBaseListView view, String devId){
        super(context);
        this.view=view;
        this.model=new SoundSelectModel(context,mHandler,devId);
        attachModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 10002:
                this.view.hideLoading();
                this.view.updateSettingList(model.getDisplayItems());
                break;
            case 10005:
                applyRingSound(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void applyRingSound(Message msg) {
        // The cast requires msg.obj to be a String. Only "1" to "4" map to RING_1 to RING_4; any
        // other value, null included, sets nothing. No loading is shown on this path.
        String option = (String) msg.obj;

        if ("1".equals(option))
            model.setRingSound(DoorBellRingSoundsMode.RING_1);
        else if ("2".equals(option))
            model.setRingSound(DoorBellRingSoundsMode.RING_2);
        else if ("3".equals(option))
            model.setRingSound(DoorBellRingSoundsMode.RING_3);
        else if ("4".equals(option))
            model.setRingSound(DoorBellRingSoundsMode.RING_4);
    }

    public void setOptionChecked(String opentCode,boolean checked){
        // Loading is hidden again when message 10002 arrives.
        this.view.showLoading();
        this.model.operate(opentCode, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * The cast requires the model to be a BaseModel. The model is released before the base
     * presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
