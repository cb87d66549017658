/*
 * Connects a battery settings view to an ElectricModel that shares this presenter's handler. It
 * shows the model's items at once and exposes the level and charge getters. On handler message 1
 * it hides loading, refreshes the list and closes the low-power dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraElectricView;

public class ElectricPresenter extends BasePresenter {
    private ICameraElectricView view;
    private ICameraElectricModel model;

    public ElectricPresenter(Context context, ICameraElectricView view, String uid) {
        super(context);
        this.view = view;
        model = new ElectricModel(context, mHandler, uid);
        this.view.updateSettingList(model.getDisplayItems());
    }

    public int getLowPowerLevel() { return model.getLowPowerLevel(); }
    public void setLowPowerLevel(int level) { model.setLowPowerLevel(level); }
    public int getPowerLevel() { return model.getPowerLevel(); }
    public int getChargeState() { return model.getChargeState(); }

    /**
     * Loading is shown here, and only a later message with what equal to 1 hides it.
     */
    public void refreshElectric() {
        view.showLoading();
        model.refreshElectric();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            view.hideLoading();
            view.updateSettingList(model.getDisplayItems());
            view.hideLowPowerDialog();
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
