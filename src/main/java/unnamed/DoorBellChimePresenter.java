/*
 * Drives the doorbell chime settings list. The constructor builds a model for the device around
 * the presenter's handler and attaches it to the base presenter. View actions are forwarded to the
 * model, and the model's replies arrive as handler messages. Those messages refresh the list, show
 * or hide the chime runtime dialog, remove the doorbell, resend the volume, or open the
 * ring-sound, ring-match or chime-select screens. Loading is shown before each model write and
 * hidden on the next message of any kind.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

public class DoorBellChimePresenter extends BasePresenter2{
    private Context context;
    private ICameraSettingBellChimeView view;
    private ICameraSettingChime model;

    public DoorBellChimePresenter(Context context,String devId, ICameraSettingBellChimeView view){
        super(context);
        this.context=context;
        this.view =view;
        this.model=new ChimeSettingModel(context,mHandler,devId);
        attachModel(model);
    }

    /**
     * Reads straight from the model, with no null check; the constructor always sets the model.
     */
    public int getChimeTime(){
        return model.getChimeTime();
    }

    public void setChimeTime(int value){
        model.setChimeTime(value);
    }

    public void clickOption(String funcCode){
        model.operate(funcCode, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void setOptionValue(String funcCode,int value){
        // The loading indicator stays up until the next message reaches handleMessage.
        view.showLoading();
        model.seekFuncValue(funcCode,value);
    }

    @Override
    public void updateView() {
        // Rebuilds the whole list from the model's current display items.
        view.updateSettingList(model.getDisplayItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message, including ones no case handles, so a reply of any kind clears
        // the loading shown by an earlier call.
        view.hideLoading();
        switch (msg.what) {
            case 10001:
                view.updateSettingList(model.getDisplayItems());
                break;
            case 10004:
                // Shows loading again right after it was hidden, because removeDoorBell starts a
                // new model write.
                this.removeDoorBell();
                break;
            case 10007:
                view.showChimeRuntimDialog();
                break;
            case 10008:
                view.hideChimeRuntimeDialog();
                break;
            case 10006:
                // Message 10006 repeats the current volume setting.
                this.resendCurrentOption(msg);
                break;
            case 1222://to sound select activity
                // Each screen intent is built from the model's device id and this presenter's
                // context.
                view.gotoActivity(CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(model.getDevId(),context));
                break;
            case 1221:
                view.gotoActivity(CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(model.getDevId(),context));
                break;
            case 1226://goto select bell chime activity
                view.gotoActivity(CameraSelectBellChimeActivity.gotoSelectBellChimeActivity(model.getDevId(),context));
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Loading stays up until the model's next message.
     */
    public void removeDoorBell(){
        view.showLoading();
        model.setRingMode(DoorBellRingMode.REMOVE);
    }

    private void resendCurrentOption(Message msg) {
        view.showLoading();
        if (model != null) {
            // Writes back the volume the model already holds, re-sending the current value to the
            // device.
            model.setVolume(model.getVolume());
        }
    }

}
