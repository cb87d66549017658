/*
 * Runs the sound detection settings list with a SoundCheckModel built around mHandler that
 * supplies the items. The click, switch and check callbacks show a spinner and forward a typed
 * operation to the model. The model's replies refresh the list or toast success or failure.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;

public class SoundCheckPresenter extends BasePresenter2 {

    private ISoundCheckModel model;
    private IBaseListView view;
    private Context context;

    public SoundCheckPresenter(Context context, IBaseListView view, String devId){
        super(context);
        this.context = context;
        this.view = view;
        model = new SoundCheckModel(context, mHandler, devId);
        registerModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the success and failure codes hide the spinner; a list refresh leaves it showing.
        switch (msg.what) {
            case 1678:
                view.updateSettingList(model.getDisplayItems());
                break;
            case 1679:
                ToastUtils.showToast(context, R.string.success);
                view.hideLoading();
                break;
            case 1680:
                view.hideLoading();
                ToastUtils.showToast(context, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void clickItem(String value) {
        view.showLoading();
        // A click carries no state, so false is sent as the flag.
        model.operate(value, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void switchItem(String value, boolean on) {
        view.showLoading();
        model.operate(value, ICameraFunc.OPERATE_TYPE.SWITCH, on);
    }

    public void checkItem(String value, boolean on) {
        view.showLoading();
        model.operate(value, ICameraFunc.OPERATE_TYPE.CHECK, on);
    }

    /**
     * The model is cast to BaseModel for release, so it must extend it; it is released before the
     * base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }
}
