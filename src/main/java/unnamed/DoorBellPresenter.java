/*
 * Drives the doorbell ring settings screen. It creates a DoorBellRingModel that shares this
 * presenter's handler, shows the paired or unpaired view from the model's match state, and
 * forwards user actions to the model. Model replies come back as handler messages, which hide the
 * loading indicator and then refresh the view, start removal, pick a ring sound or re-apply the
 * ring mode.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.old.panelmore.model.ICameraDoorBellRingModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraDoorBellRingView;

public class DoorBellPresenter extends BasePresenter {
    private ICameraDoorBellRingView view;
    private ICameraDoorBellRingModel model;

    public DoorBellPresenter(Context context, String uid, ICameraDoorBellRingView view) {
        super(context);
        this.view = view;
        // The model gets mHandler, so its results come back through handleMessage below.
        model = new DoorBellRingModel(context, uid, mHandler);
        // Called from the constructor, so the view must be able to take calls as soon as the
        // presenter is built.
        refreshView();
    }

    private void refreshView() {
        // A value other than 1 or 0 leaves the screen unchanged apart from the hidden loading
        // indicator.
        int matchState = model.getMatchState();

        view.hideLoading();
        if (1 == matchState) { // 门铃已配对
            view.updateSettingList(model.getDisplayItems());
            view.showMatchRingView();
        } else if (0 == matchState) { // 门铃未配对
            view.showNoMatchRingView();
        }
    }

    // 配对门铃
    public void startMatch() {
        // Loading stays visible until a reply reaches handleMessage, which hides it for any
        // message code.
        view.showLoading();
        model.setRingMode(DoorBellRingMode.MATCH);
    }

    // 擦除门铃
    public void startRemove() {
        view.showLoading();
        model.removeRing(DoorBellRingMode.REMOVE);
    }

    // 铃声
    public void setRingTone(String state) {model.setRingTone(state);}

    public void toggleFunc(String key, boolean onOff) {
        view.showLoading();
        model.switchFunc(key, onOff);
    }

    public void setFuncValue(String key, int value) {
        view.showLoading();
        model.setFuncValue(key, value);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Hidden first for every message, including codes this switch ignores.
        view.hideLoading();
        switch (message.what) {
            case 10001:
                refreshView();
                break;
            case 10002:
            case 10003:
                view.updateSettingList(model.getDisplayItems());
                break;
            case 10004:
                // Code 10004 starts removal, which shows loading again right after it was hidden
                // above.
                startRemove();
                break;
            case 10005:
                selectRingSound(message);
                break;
            case 10006:
                applyRingMode(message);
                break;
          default:
              break;
        }
        return super.handleMessage(message);
    }

    /**
     * Re-sends the model's current ring mode from getRingMode(). The message content is not read.
     */
    private void applyRingMode(Message message) { model.setRingMode(model.getRingMode()); }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter's own cleanup.
        model.onDestroy();
        super.onDestroy();
    }

    private void selectRingSound(Message message) {
        // The cast assumes the message object is a String; any value other than "1" to "4", null
        // included, selects no sound.
        String itemValue = (String) message.obj;
        if ("1".equals(itemValue)) {
            model.setRingSound(DoorBellRingSoundsMode.RING_1);
        } else if ("2".equals(itemValue)) {
            model.setRingSound(DoorBellRingSoundsMode.RING_2);
        } else if ("3".equals(itemValue)) {
            model.setRingSound(DoorBellRingSoundsMode.RING_3);
        } else if ("4".equals(itemValue)) {
            model.setRingSound(DoorBellRingSoundsMode.RING_4);
        }
    }
}
