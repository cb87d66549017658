/*
 * Connects the cloud playback screen to CameraCloudModelImpl. Calls from the view go to the model,
 * and the model's results come back as numbered messages that handleMessage() turns into view
 * updates. The constructor hands the presenter's own handler to the model, so every message the
 * model posts is dispatched here. Choosing a day stops any recording, stores the day and starts
 * both loads. Tag setup then leads to startPlayback(), whose path depends on setPendingAction().
 * The lifecycle hooks attach and detach the model's camera and stop any active recording.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter {

    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 10;

    private ICameraCloudModel model;
    private ICameraCloudView view;
    private Context context;
    private boolean pendingReplay = false;
    /**
     * Defaults to 0. Only -1 makes startPlayback() play automatically, and any other value defers
     * to the view's prePlay().
     */
    private int pendingAction;

    public CameraCloudPresenter(Context context, String uuid, ICameraCloudView view) {
        super(context);
        this.view = view;
        this.context = context;
        // The model's constructor may start loading cloud state or authority at once, and its
        // replies arrive on mHandler.
        model = new CameraCloudModelImpl(context, uuid, mHandler);
    }

    /**
     * Any recording is stopped first because the day's stream is about to be replaced. The day is
     * stored before the loads so that getCurrentDay() returns it.
     */
    public void selectDay(CloudDayBean currentDayBean) {
        if (null == currentDayBean) {
            return;
        }
        if (model.isRecording()) {
            model.stopRecord();
        }
        view.updateDayListView();
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        model.setCurrentDay(currentDayBean);
        // Loads the day's pieces, which chains into tag setup and playback, while the time ranges
        // load separately through loadTimeRanges().
        model.loadTimePieces(String.valueOf(currentDayBean.getCurrentStartDayTime()), String.valueOf(currentDayBean.getCurrentDayEndTime()));
        model.loadTimeRanges(currentDayBean);
    }

    public void playTimeRange(TimeRangeBean timeRangeBean) {
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        // autoPlay is true here. The model uses only the range's start and ends playback at the
        // end of that start's day.
        model.playCloudData(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    public void playTimePiece(TimePieceBean timePieceBean) {
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        if (timePieceBean == null) {
            // With no piece given, the model's current piece is used.
            timePieceBean = model.getCurrentTimePiece();
        }
        if (timePieceBean == null) {
            CloudDayBean cloudDayBean = model.getCurrentDay();
            // With no piece at all, the current day is reloaded. If no day is set either,
            // selectDay() returns at once and nothing is loaded.
            selectDay(cloudDayBean);
        } else {
            // Resumes from playTime when it is non-zero. For example, playTime 0 with startTime
            // 1000 plays from 1000, and playTime 1500 plays from 1500.
            int startTime = timePieceBean.getPlayTime() == 0 ? timePieceBean.getStartTime() : timePieceBean.getPlayTime();
            int endTime = timePieceBean.getEndTime();
            model.playCloudData(startTime, endTime, false);
        }
    }

    /**
     * 检查录像,弹框告知用户录像时切换页面会中断
     */
    public boolean confirmLeaveRecording() {
        if (model.isRecording()) {
            DialogUtil.customDialog(context, context.getString(R.string.point_out),
                    context.getString(R.string.pps_video_shift_tip),
                    context.getString(R.string.Confirm),
                    context.getString(R.string.cancel), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                model.stopRecord();
                            }
                        }
                    }).show();
            // Returns true as soon as the dialog is shown, before the user chooses, and the
            // recording is stopped only on the positive button.
            return true;
        }
        return false;
    }

    public void stopRecordIfActive() {
        if (model.isRecording()) {
            model.stopRecord();
        }
    }

    public void toggleMute() {
        model.toggleMute();
    }

    public int getVolumeState() {
        return model.getVolumeState();
    }

    public void togglePlayPause() {
        // State 3 means playing, so this pauses. Any other state, including idle, paused or ended,
        // asks for a resume.
        if (model.getPlayState() == 3) {
            model.pausePlay(true);
        } else {
            model.resumePlay();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Passes false, so the model does not record a user pause and onViewAttached() may still
        // resume.
        model.pausePlay(false);
    }

    public void generateCameraView(Object listener) {
        model.generateCloudCameraView(listener);
    }

    public List<CloudDayBean> getCloudDays() {
        return model.getCloudDays();
    }

    public void takeSnapshot() {
        // Snapshots and recordings are written to storage, so each runs only when
        // requestPermission returns true.
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_WRITE_EXTERNAL_STORAGE, R.string.pps_open_storage)) {
            model.snapshot();
        }
    }

    public void toggleRecord() {
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_CODE_WRITE_EXTERNAL_STORAGE, R.string.pps_open_storage)) {
            if (model.isRecording()) {
                model.stopRecord();
            } else {
                model.startRecord();
            }
        }
    }

    /**
     * 页面所有控件重新连接camera
     */
    public void onViewAttached() {
        model.attachCamera();
        // Resumes only when the user has not paused and a piece has been loaded.
        if (!model.isPaused() && null != model.getCurrentTimePiece()) {
            model.resumePlay();
        }
    }

    public void onViewDetached() {
        model.detachCamera();
        // Detaching first clears the model's loaded flag, and then any active recording is
        // stopped.
        if (model.isRecording()) {
            model.stopRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the model deinitialises its cloud camera.
        model.stopPlay();
        model.onDestroy();
        // Drops queued messages, including a pending 7105 and results that arrived before
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2017:
                onScreenshotSaved(msg);
                break;
            case 2018:
                onRecordFailed();
                break;
            case 2019:
                onRecordStarted();
                break;
            case 2020:
                onRecordSaved(msg);
                break;
            case 2024:
                onMuteChanged(msg);
                break;
            case 2075:
                startPlayback();
                break;
            case 2076:
                onStreamStarted(msg);
                break;
            case 2077:
                onPauseDone(msg);
                break;
            case 2078:
                onResumeDone(msg);
                break;
            case 2079:
                onPlayEnded(msg);
                break;
            case 2080:
                onCloudTimeUpdated(msg);
                break;
            case 2088:
                onDayListLoaded();
                break;
            case 2089:
                onStreamFailed();
                break;
            case 2073:
                onTimeRangeLoaded(msg);
                break;
            case 2074:
                onTimePieceLoaded(msg);
                break;
            case 2100:
                onNoCloudData(msg);
                break;
            case 2092:
                onStorageUrlLoaded(msg);
                break;
            case 7105:
                view.disMissCloudTip();
                break;
            case 2072:
                view.updateDayListView();
                view.dayListViewFirstAutoClick();
                break;

        }
        // The base handler runs for every message, handled here or not.
        return super.handleMessage(msg);
    }

    private void startPlayback() {
        if (pendingAction == -1) {
            // Plays from the start of the current piece, the first one loaded for the day.
            model.playCloudData(-1, -1, false);
        } else {
            view.prePlay();
        }
    }

    private void onStorageUrlLoaded(Message msg) {
        if (msg.arg1 == 0) {
            String url = (String) msg.obj;
            RouteOpener.openUrl(ApplicationHolder.getApplication(), url);
        } else {
            ToastUtils.showToast(context, context.getString(R.string.voice_nonetwork));
        }
    }

    private void onNoCloudData(Message msg) {
        // Unboxes obj as an int, which the model fills with an error code or a session id.
        int code = (int) msg.obj;
        view.showNoCloudDataView(code);
    }

    private void onStreamFailed() {
        view.showVideoLoading(3, R.string.ipc_status_stream_failed);
    }

    public void setPendingAction(int action) {
        pendingAction = action;
    }

    public void requestStorageUrl() {
        model.requestStorageUrl();
    }

    private void onTimeRangeLoaded(Message msg) {
        if (msg.arg1 == 0) {
            view.updateTimeRangeListView(model.getTimeRangeList());
        } else if (1 == msg.arg1) {
            // fail
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        } else {
            // no range
            view.showTimeRangNull();
            view.allControllerBtnEnableState(false);
        }
    }

    private void onDayListLoaded() {
        // An empty day list shows the no-data view with code 0. Otherwise the list is refreshed
        // and its first day is auto-clicked.
        if (model.getCloudDays().size() == 0) {
            view.showNoCloudDataView(0);
        } else {
            view.showCloudDataView();
            view.updateDayListView();
            view.dayListViewFirstAutoClick();
        }
    }

    private void onPauseDone(Message msg) {
        if (msg.arg1 == 0) {
            view.videoOnPause();
        }
    }

    private void onResumeDone(Message msg) {
        if (msg.arg1 == 0) {
            view.videoOnResume();
        }
    }

    private void onCloudTimeUpdated(Message msg) {
        if (msg.arg1 == 0) {
            long sysTime = ObjectUtils.getLong(msg.obj);
            // The model time is in seconds and the ruler takes milliseconds, so 1,000 s becomes
            // 1,000,000 ms.
            view.updateTimerRulerCurrentTime(sysTime * 1000);
        } else {
            view.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }

    private void onPlayEnded(Message msg) {
        if (msg.arg1 == 0) {
            view.errorCameraCloudLiveUI(R.string.ipc_video_end);
            // After the stream has ended, any active recording is stopped.
            if (model.isRecording()) {
                model.stopRecord();
            }
        } else {
            view.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
        }
    }

    private void onRecordStarted() {
        view.startRecordRefresh();
        view.otherControllerBtnEableState(false);
    }

    private void onRecordFailed() {
        view.stopRecordRefresh();
        view.showToast(R.string.fail, 1);
        // The other controls are enabled again because the recording never started.
        view.otherControllerBtnEableState(true);
    }

    private void onRecordSaved(Message msg) {
        view.stopRecordRefresh();
        // The controls are restored before branching, so both a saved and a failed recording
        // unlock them.
        view.otherControllerBtnEableState(true);

        if (msg.arg1 == 0) {
            String data = (String) msg.obj;
            view.showPhoto(data, context.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            view.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void onScreenshotSaved(Message msg) {
        if (msg.arg1 == 0) {
            String data = (String) msg.obj;
            view.showPhoto(data, context.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            view.showToast(R.string.fail, 1);
        }
    }

    private void onMuteChanged(Message msg) {
        if (msg.arg1 == 0) {
            // A success without a value leaves the mute view unchanged.
            if (msg.obj == null) {
                return;
            }
            int muteState = (int) msg.obj;
            view.muteView(muteState);
        } else {
            view.showToast(R.string.fail, 1);
        }
    }

    private void onStreamStarted(Message msg) {
        if (msg.arg1 == 0) {
            view.showVideoLoading(2, R.string.ipc_status_stream);
            view.videoOnResume();
            view.allControllerBtnEnableState(true);
            if (pendingReplay) {
                toggleMute();
                pendingReplay = false;
            }
        } else {
            // fail
            view.videoOnPause();
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }

    private void onTimePieceLoaded(Message msg) {
        if (msg.arg1 == 0) {
            Result result = (Result) msg.obj;
            TimePieceBean timePieceBean = (TimePieceBean) result.obj;
            if (timePieceBean == null) {
                view.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                view.allControllerBtnEnableState(false);
            } else {
                // The ruler gets the whole piece list and is positioned at the first piece's start
                // time in milliseconds.
                view.updateTimerRuler(model.getTimePieceList(), timePieceBean.getStartTimeInMillisecond());
            }
        } else {
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }

    public void scheduleHideTip() {
        // 6 * 1000 = 6000 ms after this call, 7105 dismisses the cloud tip unless onDestroy() has
        // removed it first.
        mHandler.sendEmptyMessageDelayed(7105, 6 * 1000);
    }

    public void refreshCloud() {
        // Reruns device setup: authority is fetched only if a key is missing, otherwise 2088 is
        // posted again and the day list is refreshed.
        model.createCloudDevice();
    }

    public List<TimeRangeBean> getTimeRanges() {
        return model.getTimeRangeList();
    }

    public boolean isStreaming() {
        // True only in state 2, after tags are set and before play starts. Once playback begins,
        // the state becomes 3 and this returns false.
        return model.getPlayState() == 2;
    }
}
