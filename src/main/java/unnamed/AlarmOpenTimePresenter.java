/*
 * Drives the screen that sets a camera alarm's daily open-time window. The constructor builds a
 * model for the device that reports back through the presenter's handler, then shows the panels
 * and loads the stored window. Both steps depend on the model being set first. The window is kept
 * as one "start|end" string: loading splits it into two HH:mm parts for the view, and saving joins
 * them the same way. Handler messages re-show the panels, close the screen or toast a failure, and
 * onDestroy releases the model before the base presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Arrays;
import java.util.Date;

public class AlarmOpenTimePresenter extends BasePresenter2 {
    private ICameraAlarmOpenTimeModel model;

    private Context context;
    private ILocalAlarmOpenTimeView view;

    public AlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId){
        super(context);
        this.context=context;
        this.view=view;
        // The model receives mHandler, so its replies come back through handleMessage below.
        this.model=new AlarmOpenTimeModel(context,devId,mHandler);
        showAllPanels();
        loadTimePieces();
    }

    private void loadTimePieces() {
        if(model != null){
            // stored as "start|end"
            String timepieces = model.getOpenTime();
            if(!TextUtils.isEmpty(timepieces)){
                // A limit of -1 keeps trailing empty parts, and copyOf pads or truncates to
                // exactly two slots. So "08:00" becomes ["08:00", null], "08:00|" becomes
                // ["08:00", ""], and "a|b|c" keeps only ["a", "b"]. TextUtils.isEmpty treats both
                // null and "" as empty.
                String[] paces = Arrays.copyOf(timepieces.split("\\|", -1), 2);
                // A blank or missing part, as in "|08:00" or "08:00", is shown as 00:00.
                if(TextUtils.isEmpty(paces[0])){
                    paces[0] = "00:00";
                }
                if(TextUtils.isEmpty(paces[1])){
                    paces[1] = "00:00";
                }
                view.setMitionTimePiece(paces);
            }else{
                // With nothing stored, the view shows 00:00 to 00:00.
                String[] paces = new String[]{"00:00","00:00"};
                view.setMitionTimePiece(paces);
            }
        }

    }

    public void showAllPanels(){
        // Panels appear only when the model reports both support and readiness. Otherwise nothing
        // is shown until message 1203 calls this again.
        if(model != null && model.isPanelSupported()){
            if(model.isPanelReady()){
                view.showAllPanelView(model.isAlarmEnabled());
            }
        }
    }

    public void setAlarmEnabled(boolean isEnalbe){
        if(model != null){
            model.setAlarmEnabled(isEnalbe);
        }
    }

    public void saveOpenTime(String start,String end){
        if(model != null){
            Date startDate = DateUtils.parse(start,DateUtils.FORMAT_HHMM);
            Date endDate = DateUtils.parse(end,DateUtils.FORMAT_HHMM);
            // When DateUtils.compareDaies returns true, the window is rejected with the error
            // dialog and nothing is written.
            boolean isSame = DateUtils.compareDaies(startDate,endDate);
            if(isSame){
                view.showErrorDialog();
            }else {
                // Uses the same "start|end" form that loadTimePieces splits.
                model.saveOpenTime(start+"|"+end);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Message 1203 retries showAllPanels, so the panels can appear once the model becomes
            // ready after construction.
            case 1203:
                this.showAllPanels();
                break;
            case 10001:
                this.view.finishActivity();
                break;
            case 10002:
                ToastUtils.showToast(context, R.string.fail);
                break;
        }
        // Every message, handled or not, is still passed to the base presenter, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    /**
     * The cast requires the model to be a BaseModel. The model is released before the base
     * presenter tears down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
