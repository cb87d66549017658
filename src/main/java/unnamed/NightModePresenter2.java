/*
 * Drives the night mode settings list. The constructor builds and attaches a model bound to the
 * presenter's handler, then shows its items. Message 1000 carries a numeric choice, which is
 * turned into a NightStatusMode and written to the model. Message 1001 hides loading and reloads
 * the list. Check toggles go to the model as CHECK operations.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

public class NightModePresenter2 extends BasePresenter2 {
    private ICameraNightModeModel model;

    private IBaseListView view;

    public NightModePresenter2(Context context, IBaseListView view, String devId){
        super(context);
        this.view=view;
        this.model=new NightModeModel(context,mHandler,devId);
        attachModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Loading is shown inside applyNightMode, and only when the choice is valid.
                applyNightMode(msg);
                break;
            case 1001:
                this.view.hideLoading();
                this.view.updateSettingList(model.getDisplayItems());
                break;
        }
        return super.handleMessage(msg);
    }

    private void applyNightMode(Message msg) {
        NightStatusMode nightStatusMode = null;

        // msg.obj must be an Integer; unboxing a null throws a NullPointerException. The mapping
        // is 0 to AUTO, 1 to CLOSE and 2 to OPEN.
        switch ((Integer) msg.obj) {
            case 0:
                nightStatusMode = NightStatusMode.AUTO;
                break;
            case 1:
                nightStatusMode = NightStatusMode.CLOSE;
                break;
            case 2:
                nightStatusMode = NightStatusMode.OPEN;
                break;
        }
        // For any other number the mode stays null, so nothing is sent and no loading appears. For
        // example, 3 is ignored.
        if(nightStatusMode != null){
            this.view.showLoading();
            model.setNightMode(nightStatusMode);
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
