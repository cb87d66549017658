/*
 * Drives the motion monitoring settings list with a MotionMonitorModel built around mHandler that
 * supplies the items. The view's click, switch and check callbacks show a spinner and forward an
 * operation of the matching type to the model. The model's replies return as message codes that
 * refresh the list, toast success or failure, or open a detail screen for sound or motion
 * sensitivity, snapshot area, alarm interval or local alarm time. One code builds a list of the
 * supported detection switches and opens the alarm scheduling screen with it as JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorPresenter extends BasePresenter2 {

    private IMotionMonitorModel model;
    private IBaseListView view;
    private Context context;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.view = view;

        model = new MotionMonitorModel(context, mHandler, devId);
        registerModel(model);
        this.view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clears the spinner for every message before any case runs.
        view.hideLoading();
        switch (msg.what) {
            case 1218:
                view.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(model.getDevId(), context));
                break;
            case 1677:
                handleScreenNapShotState(msg);
                break;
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
            case 1681:
                view.hideLoading();
                List selectList = new ArrayList<>();
                // Each switch is added only when the model reports it supported; with both
                // unsupported the list is empty and the extra becomes an empty JSON array.
                if (model.isMotionDetectSupported()) {
                    // The last argument is the current state, 1 for on and 0 for off; motion
                    // supported and on with sound unsupported gives a single entry for 134 with
                    // value 1.
                    selectList.add(AlarmUtils.createSwitchDp("134", context.getResources().getString(R.string.ipc_motion_detected_switch_settings),
                            context.getResources().getString(R.string.open), context.getResources().getString(R.string.close), model.isMotionDetectOn() ? 1 : 0));
                }

                if (model.isSoundDetectSupported()) {
                    selectList.add(AlarmUtils.createSwitchDp("139", context.getResources().getString(R.string.ipc_sound_detected_switch_settings),
                            context.getResources().getString(R.string.open), context.getResources().getString(R.string.close), model.isSoundDetectOn() ? 1 : 0));
                }

                String dp = JSONArray.toJSONString(selectList);
                Intent intent = new Intent(context, NewDpAlarmActivity.class);
                // The same device id is sent as both the gateway id and the device id.
                intent.putExtra("extra_gwid", model.getDevId());
                intent.putExtra("extra_devid", model.getDevId());
                intent.putExtra("extra_dp", dp);
                intent.putExtra("extra_task_name", "movement");
                intent.putExtra("extra_repeat_mode", 0);
                intent.putExtra("extra_title_background_color", 0);
                // context is cast to Activity, so the presenter must be constructed with one.
                ActivityNavigator.startActivity((Activity) context, intent, 0, false);
                break;
            case 1682:
                view.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(model.getDevId(), context));
                break;
            case 1683:
                view.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(model.getDevId(), context));
                break;
            case 1685:
                view.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(model.getDevId(), context));
                break;
            case 1684:
                view.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(model.getDevId(), context));
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleScreenNapShotState(Message msg) {
        // All three conditions must hold to jump straight to the snapshot area screen: supported,
        // enabled and not yet configured; an enabled area that is already configured only
        // refreshes the list.
        if (model.isScreenNapShotSupported() && model.isScreenNapShotEnabled() && !model.isScreenNapShotConfigured()) {
            view.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(model.getDevId(), context));
        } else {
            view.updateSettingList(model.getDisplayItems());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (model != null) {
            // Items are rebuilt on each resume so values changed in the detail screens show up.
            view.updateSettingList(model.getDisplayItems());
        }
    }

    public void clickItem(String value) {
        view.showLoading();
        // A click carries no state, so false is passed as the flag; the next message from the
        // model clears the spinner.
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
     * The model is cast to BaseModel for release, so the instance created in the constructor must
     * extend it; it is released before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }
}
