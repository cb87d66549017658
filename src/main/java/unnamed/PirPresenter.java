/*
 * Drives the PIR setting list. The constructor builds and attaches a model bound to the
 * presenter's handler, then shows its items. Message 1000 carries a numeric level, which is turned
 * into a PIRMode and written to the model. Message 1001 hides loading and reloads the list. Check
 * toggles go to the model as CHECK operations.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class PirPresenter extends BasePresenter2 {
    private ICameraPIRModel model;

    private IBaseListView view;

    public PirPresenter(Context context, IBaseListView view, String devId){
        super(context);
        this.view=view;
        this.model=new PirModel(context,mHandler,devId);
        attachModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Loading is shown inside applyPirMode, and only for a recognised level.
                applyPirMode(msg);
                break;
            case 1001:
                this.view.hideLoading();
                this.view.updateSettingList(model.getDisplayItems());
                break;
        }
        return super.handleMessage(msg);
    }

    private void applyPirMode(Message msg) {
        PIRMode pirMode = null;

        // msg.obj must be an Integer; unboxing a null throws a NullPointerException. The levels
        // map as 0 CLOSE, 1 LOW, 2 MID, 3 HIGH and 4 OPEN.
        switch ((Integer) msg.obj) {
            case 0:
                pirMode = PIRMode.CLOSE;
                break;
            case 1:
                pirMode = PIRMode.LOW;
                break;
            case 2:
                pirMode = PIRMode.MID;
                break;
            case 3:
                pirMode = PIRMode.HIGH;
                break;
            case 4:
                pirMode = PIRMode.OPEN;
                break;
        }
        // Any other number leaves the mode null, so nothing is written and loading stays hidden.
        // For example, 5 is ignored.
        if(pirMode != null){
            this.view.showLoading();
            model.setPirMode(pirMode);
        }
    }

    public void setOptionChecked(String opentCode,boolean checked){
        // Loading is hidden again when message 1001 arrives.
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
