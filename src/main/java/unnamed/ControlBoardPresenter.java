/*
 * Turns control-panel actions, which arrive as handler messages in the 91293–91300 range, into
 * permission checks, camera events and screen navigation for one device. Talk, record and snapshot
 * requests are not carried out here. After the permission checks, each sends a START or STOP event
 * through CameraEventSender, tagged with this presenter's identity hash, and the model's isTalking
 * and isRecording decide which. Result messages 2019–2023 hide the camera view's loading and,
 * together with 2033 and 2041, refresh the control board UI.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlBoardPresenter extends BasePresenter {
    private IControlBoardModel model;
    private IControlBoardView view;
    private IDoorBellCameraView cameraView;
    private Context context;

    public ControlBoardPresenter(Context context, IControlBoardView view, IDoorBellCameraView cameraView, String devId) {
        super(context);
        this.context = context;
        this.view = view;
        // The model gets mHandler, so messages posted there reach handleMessage below.
        this.model = new ControlBoardModel(context, mHandler, devId);
        this.cameraView = cameraView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        model = null;
        super.onDestroy();
    }

    public void setDeviceName(String devName) {
        model.setDeviceName(devName);
    }

    public void onRecordClick(Message msg) {
        // Everything runs only when requestPermission returns true; request code 10 is used for
        // storage here and 11 for recording in onTalkClick.
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            // Loading is shown before choosing between stop and start, and the 2019–2023 result
            // cases hide it again.
            cameraView.showLoading();
            if (model.isRecording()) {
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(ControlBoardPresenter.this));

            } else if (PermissionChecker.hasStoragePermission()) {
                // The START event is sent from the subscribe callback on RxJava's single-thread
                // scheduler, off the caller's thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(ControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.single())
                        .subscribe();
            } else {
                ToastUtils.showToast(context, R.string.pps_not_storage);
            }
        }
    }

    public void onSnapClick(Message msg) {
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (PermissionChecker.hasStoragePermission()) {
                // msg.obj must be a String or null, and it is passed on as the snapshot path.
                String path = (String) msg.obj;
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START, path, System.identityHashCode(ControlBoardPresenter.this));
            } else {
                ToastUtils.showToast(context, R.string.pps_not_storage);
            }
        }
    }

    public void onTalkClick(Message msg) {
        if (PermissionChecker.requestPermission(context, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            // Sends STOP when already talking; otherwise it sends START only with record
            // permission and shows a toast without it.
            if (model.isTalking()) {
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(ControlBoardPresenter.this));
            } else if (PermissionChecker.hasRecordPermission()) {
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(ControlBoardPresenter.this));
            } else {
                ToastUtils.showToast(context, R.string.pps_not_recording);
            }
        }
    }

    private void updateUI(Message msg) {
        view.updateUIStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // record and talkback results
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                cameraView.hideLoading();
                updateUI(msg);
                break;
            case 2033:
            case 2041:
                updateUI(msg);
                break;
            // Panel clicks arrive as these messages and are passed, with the same Message, to the
            // click handlers above.
            case 91293:
                onTalkClick(msg);
                break;
            case 91294:
                onRecordClick(msg);
                break;
            case 91295:
                onSnapClick(msg);
                break;
            case 91299:
                gotoPlayback();
                break;
            case 91297:
                view.gotoMonitionMonitorActivity(model.getDevId());
                break;
            case 91300:
                view.gotoPhotosActivity(model.getDevId());
                break;
        }
        // Always reports the message as handled and never calls the base handler.
        return true;
    }

    private void gotoPlayback() {
        cameraView.gotoDoorBellCameraPlaybackActivity();
    }

    public List<ControlFuncBean> getControlFuncList() {
        return model.getControlFuncList();
    }
}
