/*
 * Drives the recording mode list. The constructor builds a model for the device that reports
 * through the presenter's handler, attaches it, and shows the initial items. Check toggles go to
 * the model as CHECK operations with loading shown. A 1203 reply hides loading and reloads the
 * list.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.ICameraRecordModeModel;

public class RecordModePresenter extends BasePresenter2 {
    private ICameraRecordModeModel model;

    private IBaseListView view;

    public RecordModePresenter(Context context, IBaseListView view, String devId){
        super(context);
        this.view=view;
        this.model=new RecordModeModel(context,devId,mHandler);
        attachModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 1203 is handled here, but every message still goes on to the base presenter.
        if (msg.what == 1203) {
            this.view.hideLoading();
            this.view.updateSettingList(model.getDisplayItems());
        }
        return super.handleMessage(msg);
    }

    public void setOptionChecked(String opentCode,boolean checked){
        // Loading stays up until the model answers with 1203.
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
