/*
 * Shows talk mode choices from a TalkModeModel and sends a checked choice to it behind a spinner.
 * Replies update the stored mode, refresh the list, or toast success or failure. It extends
 * BasePresenter directly rather than BasePresenter2.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;

public class TalkModePresenter extends BasePresenter {

    private ICameraTalkModeModel model;
    private IBaseListView view;
    private Context context;

    public TalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.view = view;
        model = new TalkModeModel(context, mHandler, devId);
        // The list is shown as soon as the model exists, before any reply arrives.
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11111:
                view.hideLoading();
                // msg.obj must be a non-null Integer because it is unboxed to int; the model's
                // mode is updated before the list is rebuilt from it.
                model.setTalkMode((int) msg.obj);
                view.updateSettingList(model.getDisplayItems());
                break;
            case 3003:
                // This code refreshes without hiding the spinner.
                view.updateSettingList(model.getDisplayItems());
                break;
            case 3002:
                ToastUtils.showToast(context, R.string.success);
                view.hideLoading();
                break;
            case 3001:
                view.hideLoading();
                ToastUtils.showToast(context, R.string.fail);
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
     * The model is cast to BaseModel for release, so the instance must extend it.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }
}
