/*
 * Shows the sound sensitivity choices from a SoundSensitivityModel and forwards a checked choice
 * to it behind a spinner; message 1203 hides the spinner and rebuilds the list from the model's
 * current items.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.ICameraSoundSensitivityModel;

public class SoundSensitivityPresenter extends BasePresenter2 {

    private ICameraSoundSensitivityModel model;
    private IBaseListView view;

    public SoundSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        this.model = new SoundSensitivityModel(context, devId, mHandler);
        registerModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only this code is acted on; every other message goes straight to the base handler
            // with the spinner still up.
            case 1203:
                view.hideLoading();
                view.updateSettingList(model.getDisplayItems());
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    public void checkItem(String value, boolean on) {
        view.showLoading();
        model.operate(value, ICameraFunc.OPERATE_TYPE.CHECK, on);
    }

    /**
     * The cast to BaseModel assumes the model instance extends it.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }
}
