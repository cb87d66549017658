/*
 * Drives a camera live-view panel: user actions from the view call into the model, and the model
 * reports back through handler messages that handleMessage routes by their what code to methods
 * that update the view. Starting live view checks online state, then sleep, then the P2P
 * connection, and a connect result picks up the same steps of initializing the device and either
 * requesting camera info or starting the stream. The orientation, preview and one-shot snapshot
 * flags kept here are read by later callbacks.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.panel.R;
import com.tuya.smart.ipc.panel.contract.CameraPanelContract;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

public class IpcCameraPanelPresenter extends BasePresenter {
    private Context context;
    private CameraPanelContract.IpcCameraPanelView view;
    private CameraPanelContract.IpcCameraPanelModel model;
    /**
     * Updated by onConfigurationChanged; the tap handler only acts while this is false.
     */
    private boolean isPortrait = true;
    /**
     * Set by startLiveView and stopPreview, cleared by resumeLive; while true, failed mute results
     * show no toast.
     */
    private boolean isPreviewing = false;
    /**
     * Lets handleSnapshotRequest act on only the first request; reset to true in onDestroy.
     */
    private boolean canSaveSnapshot = true;

    public IpcCameraPanelPresenter(Context context, String devId, CameraPanelContract.IpcCameraPanelView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model receives mHandler, through which its results arrive as the messages handled in
        // handleMessage. The firmware check below runs as soon as the presenter is built.
        model = new CameraPanelModelImpl(context, mHandler, devId);
        checkFirmwareIfOnline();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    public String getDevId() {
        return model.getDevId();
    }

    public boolean isCameraInitialized() {
        return model.isInitCamera();
    }

    public void checkFirmwareIfOnline() {
        // Shared and offline devices skip the check; handleUpgradeInfo handles message 3010.
        if (!model.isShare() && model.inOnline()) {
            model.checkFirmwareUpgrade();
        }
    }

    public void startLiveView() {
        // Set before the stream starts, so mute failures during startup stay silent.
        isPreviewing = true;
        model.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        model.onResume();
        startLive();
        // Call mode comes from per-device preferences, -1 when never stored, and talkback is shown
        // as idle.
        int callmode = new SharedPreferencesUtil(context, getDevId()).getIntValue("callmode", -1);
        view.changeBtTalkbackStatus(false, callmode);
    }

    public void toggleLiveView() {
        // A sleeping camera is woken instead of streaming.
        if (model.isDeviceSleep()) {
            awakeCamera();
        } else {
            startLive();
        }
    }

    public void stopPreview() {
        // Also sets isPreviewing, so mute failures caused by the teardown below show no toast.
        isPreviewing = true;
        if (model.isRecording()) {
            model.stopRecord();
        }
        // The mute state is saved as 0 when sound was on, then switchMute is called, or as 1 when
        // already muted.
        if (!model.isMuting()) {
            model.saveMuteState(0);
            model.switchMute(getPlayMode());
        } else {
            model.saveMuteState(1);
        }
        if (model.isTalking()) {
            model.stopTalk();
        }
        // Playback stops only after recording, mute and talkback are handled, and P2P is closed
        // last.
        model.stopPlay();
        model.onPause();
        disconnectCamera();
    }

    public void startLive() {
        if (isDeviceOnline()) {
            startLiveStream();
        } else {
            view.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return model.inOnline();
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Any orientation other than portrait counts as landscape.
        isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        view.screenViewConfigurationChanged(isPortrait);
    }

    private void startLiveStream() {
        // Sleep is checked before the connection, so a sleeping camera shows the wake prompt and
        // no connect is attempted.
        if (model.isDeviceSleep()) {
            view.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }
        // With P2P already connected the stream is set up here; otherwise connect() runs and
        // handleP2PConnect (message 2033) repeats the same steps.
        if (model.isConnect()) {
            //显示加载状态
            view.showVideoLoading(1, R.string.ipc_status_stream);
            //初始化一些状态
            view.allControllerBtnEnableState(false);
            //初始化摄像机
            model.initCameraDevice();
            // With a cached clarity of -1 camera info is requested and handleCameraInfo (message
            // 2053) starts playback; any other value starts the stream with that clarity directly.
            if (model.getCachedClarity() == -1) {
                retryConnect();
            } else {
                startStream();
            }
        } else {
            view.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            view.allControllerBtnEnableState(false);
            model.connect();
        }
    }

    /**
     * camera resource release
     */
    public void disconnectCamera() {
        model.disconnect();
    }

    @Override
    public void onDestroy() {
        // Resets the snapshot flag, releases the model, then drops every pending message and
        // callback on the handler before the base teardown.
        canSaveSnapshot = true;
        model.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public void setExtra(Object extra) {
        model.setExtra(extra);
    }

    public String getCurrentUrl() {
        return model.getCurrentUrl();
    }

    public void onScreenTapped() {
        //全屏才有
        if (!isPortrait && !model.isRecording()) {
            view.screenToolBarShow(!view.isScreenOperatorVisible());
            if (model.isSupportPTZ()) {
                view.screenFullPtzShow(!view.isScreenOperatorVisible());
            }
        }
    }

    public void toggleFullScreenControls() {
        // Same toggle as onScreenTapped, without the orientation and recording checks.
        view.screenToolBarShow(!view.isScreenOperatorVisible());
        if (model.isSupportPTZ()) {
            view.screenFullPtzShow(!view.isScreenOperatorVisible());
        }
    }

    public void clearPendingAction() {
        // Cancels only queued messages with what 2091.
        mHandler.removeMessages(2091);
    }

    public ICameraP2P.PLAYMODE getPlayMode() {
        return model.getPlayMode();
    }

    public void switchClarity(int clarity) {
        // Picking the current clarity just closes the selector; a different value goes to the
        // model, and handleClarityResult handles message 2054.
        if (clarity == model.getVideoClarity()) {
            view.closeClarityView();
        } else {
            model.setVideoClarity(clarity);
        }
    }

    private void retryConnect() {
        model.requestCameraInfo();
    }

    private void startStream() {
        //开始视频流
        model.startPlay(getPlayMode(), model.getCachedClarity());
    }

    public boolean isPtzEnabled() {
        return model.isSupportPTZ();
    }

    public void resumeLive() {
        isPreviewing = false;
        // Clears the previewing flag; in talkback mode 1 an ongoing talk is ended while muted,
        // then switchMute is called.
        if (model.getTalkbackMode() == 1 && model.isMuting() && model.isTalking()) {
            model.stopTalk();
        }
        model.switchMute(getPlayMode());
    }

    /**
     * 对讲
     */
    public void toggleTalkback() {
        if (model.isTalking()) {
            model.stopTalk();
        } else {
            //判断是否有音频权限
            boolean isExistAudioPermission = true;
            // The context must be an Activity, or this cast throws ClassCastException.
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) context);
            // The runtime audio check runs only on Android 6.0 and later; earlier versions go
            // straight to talking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermissionUtils.checkSinglePermission(Manifest.permission.RECORD_AUDIO)) {
                    isExistAudioPermission = false;
                }
            }
            if (isExistAudioPermission) {
                model.startTalk();
                // switchMute is called in mode 1 only when not muted, and in mode 2 only when
                // muted.
                if (model.getTalkbackMode() == 1 && !model.isMuting()) {
                    model.switchMute(getPlayMode());
                } else if (model.getTalkbackMode() == 2 && model.isMuting()) {
                    model.switchMute(getPlayMode());
                }
            } else {
                view.stopSingleSpeakingWithOutMute();
                // The talk does not start; the view is reset and the permission is requested with
                // request code 11.
                PermissionChecker.requestPermission(context, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
            }


        }
    }

    public boolean isSpeaking() {
        return model.isSpeaking();
    }

    public boolean isTalkbackActive() {
        // True only for an ongoing talk in talkback mode 2.
        return model.isTalking() && model.getTalkbackMode() == 2;
    }

    /**
     * 再执行录制视频回调
     */
    public void confirmThenCallback(RecordDialogConfirmCallback callback) {
        // While recording, the callback runs only after the user confirms and recording stops;
        // cancel leaves recording running and skips it. Otherwise the callback runs at once.
        if (model.isRecording()) {
            DialogUtil.customDialog(context, context.getString(R.string.point_out), context.getString(R.string.pps_video_shift_tip), context.getString(R.string.Confirm), context.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        model.stopRecord();
                        if (callback != null)
                            callback.onConfirm();
                    }
                }
            }).show();
        } else {
            if (callback != null)
                callback.onConfirm();
        }
    }

    /**
     * 云台方向控制
     */
    public void controlPtz(PTZDirection ptzDirection) {
        model.controlPtz(ptzDirection);
    }

    /**
     * 停止回放
     */
    public void stopPlayback() {
        model.stopPlayback();
    }

    /**
     * 唤醒摄像机
     */
    public void awakeCamera() {
        // Shared users cannot wake or sleep the camera; a toast is shown and nothing changes.
        if (model.isShare()) {
            view.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }

        // A sleeping camera is only marked awake here, with a loading hint; an awake one is muted,
        // has talk, playback and recording stopped, P2P closed, and is then marked asleep.
        if (model.isDeviceSleep()) {
            view.showVideoLoading(1, R.string.ipc_status_awake);
            model.setDeviceSleep(false);
        } else {
            if (!model.isMuting()) {
                model.switchMute(getPlayMode());
            }

            //关闭对讲
            if (model.isTalking()) {
                model.stopTalk();
            }
            if (model.isPlaying()) {
                model.stopPlay();
            }
            //停止录像
            if (model.isRecording()) {
                model.stopRecord();
            }
            //关闭P2P
            disconnectCamera();
            model.setDeviceSleep(true);
        }
    }

    /**
     * 拍照录像权限校验
     */
    public void takeSnapshot() {
        // Returns early when requestPermission reports false for storage, request code 10.
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        String path = IPCCameraUtils.recordSnapshotPath(model.getDevId());
        view.startSnapshot();
        // The view is told first, then the model writes to a per-device snapshot path.
        model.snapshot(path);
    }

    /**
     * 拍照录像权限校验
     */
    public void startRecording() {
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        // The same entry starts or stops recording; a new recording is named by the current epoch
        // milliseconds.
        if (model.isRecording()) {
            //录像中->停止录像
            model.stopRecord();
        } else {
            //未录像-开始录像
            String path = IPCCameraUtils.recordPath(model.getDevId());
            model.startRecord(path, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, handled or not, is still passed on to the base class.
        switch (msg.what) {
            case 2000:
                handleWifiSignal(msg);
                break;
            case 1999:
                // 1999 carries no data, so the wifi signal is cleared.
                handleWifiSignal(null);
                break;
            case 2096:
                dismissPhoto();
                break;
            case 2041:
                handlePayMonitor(msg);
                break;
            case 2053:
                handleCameraInfo(msg);
                break;
            case 2024:
                handleMuteResult(msg);
                break;
            case 2033:
                handleP2PConnect(msg);
                break;
            case 2022:
                updateTalkbackStatus(true);
                break;
            case 2023:
                updateTalkbackStatus(false);
                break;
            case 2070:
                updateTitle();
                break;
            case 2054:
                handleClarityResult(msg);
                break;
            case 2020:
                handleRecordResult(msg);
                break;
            case 2018:
                handleRecordFailed();
                break;

            case 2019:
                handleRecordStart();
                break;
            case 2017:
                handleScreenshotResult(msg);
                break;
            case 2080:
                handleSnapshotRequest(msg);
                break;
            // 2021 resets talkback to idle and shows a failure toast.
            case 2021:
                updateTalkbackStatus(false);
                view.showToast(R.string.fail, 1);
                break;
            case 2090:
                handleMuteUpdate(msg);
                break;
            case 2082:
                handleMenuPrivacy(msg);
                break;
            case 3010:
                handleUpgradeInfo(msg);
                break;
            case 2094:
                handleCallmodeChange(msg);
                break;
            case 2099: {
                handleStreamStatus(msg);
                break;
            }
            case 2005: {
                handleSirenState(msg);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSirenState(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            // result.obj must be a Boolean, or the cast throws ClassCastException.
            view.updateAlertSirenState((Boolean) result.obj);
        }
    }

    private void handleStreamStatus(Message msg) {
        if (model != null) {
            // arg1 0 resumes the stream, 1 shows a retry prompt, and any other value shows an
            // upgrade tip.
            if (msg.arg1 == 0) {
                model.resumeStream();
            } else if (msg.arg1 == 1) {
                view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail,
                        R.string.ipc_panel_monitor_retry);
            } else {
                view.showToast(R.string.ty_app_upgrade_tips, -1);
            }
        }
    }

    private void handleUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        // msg.obj must be a non-null Result; only an upgradeStatus of 1 reaches the view.
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) result.obj;
        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() == 1) {
            view.versionCheckSuccCallback(upgradeInfoBean.getVersion(), upgradeInfoBean);
        }
    }

    private void dismissPhoto() {
        view.dissmissPhoto();
    }

    /**
     * 更新语音对讲状态
     */
    private void updateTalkbackStatus(boolean talking) {
        int callmode = new SharedPreferencesUtil(context, getDevId()).getIntValue("callmode", -1);
        view.changeBtTalkbackStatus(talking, callmode);
    }

    private void handleWifiSignal(Message msg) {
        // A null message or null payload clears the signal; a Result whose obj is null changes
        // nothing.
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                view.updateWifiSignal(String.valueOf(result.getObj()));
            }
        } else {
            //上报wifi失败
            view.updateWifiSignal(null);
        }
    }

    /**
     * 更新对讲方式的主动上报数据
     */
    private void handleCallmodeChange(Message msg) {
        // msg.obj must be an Integer; a null obj throws on unboxing.
        int callmode = (int) msg.obj;
        view.changeCallmodeView(callmode);
    }

    //仅保存一次截图
    private void handleSnapshotRequest(Message msg) {
        // The flag is cleared before the permission check, so a denied request also uses up the
        // single save until onDestroy.
        if (canSaveSnapshot) {
            canSaveSnapshot = false;
            if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
                return;
            }
            String path = IPCCameraUtils.recordSnapshotPath(model.getDevId());
            model.saveSnapshot(path, "tuya_camera");
        }
    }

    //隐私模式
    private void handleMenuPrivacy(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            boolean isPrivate = (boolean) result.obj;
            // Leaving privacy restarts live view; entering it shows the sleep prompt and closes
            // P2P. The menu state is updated in both cases.
            if (!isPrivate) {
                startLive();
            } else {
                view.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                //关闭P2P
                disconnectCamera();
            }
            view.updateMenuPrivacy(isPrivate);
        }
    }

    /**
     * 录像结果回调
     */
    private void handleRecordResult(Message msg) {
        view.stopRecordRefresh();
        //重新设置按钮enable属性
        view.otherControllerBtnEableByRecordState(true);
        // With arg1 0 msg.obj is the saved file path; any other value shows a failure toast.
        if (msg.arg1 == 0) {
            //录制成功-提示用户视频保存路径
            String path = (String) msg.obj;
            view.startVideoSnapshot();
            view.showPhoto(path, context.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            view.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    /**
     * 录像失败回调
     */
    private void handleRecordFailed() {
        view.stopRecordRefresh();
        view.showToast(R.string.fail, 1);
        //重新设置按钮enable属性
        view.otherControllerBtnEableByRecordState(true);
    }

    /**
     * 录像开始回调
     */
    private void handleRecordStart() {
        view.startRecordRefresh();
        view.otherControllerBtnEableByRecordState(false);
    }


    /**
     * 是否可以开始直播
     */
    public boolean isStatusNormal() {
        // Statuses 1 and -1 block live view; any other value allows it.
        int status = model.getCameraStatus();
        return (status != 1 && status != -1);
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        view.updateTitle(getDeviceName());
    }

    /**
     * 更新属性
     */
    private void handleCameraInfo(Message msg) {
        // On success playback begins and the selector shows the model's clarity; on failure a
        // retry prompt is shown.
        if (msg.arg1 == 0) {
            L.d("IpcCameraPanelPresenter", "getCameraInfo success");
            refreshCameraInfo();
            view.setClarityView(model.getVideoClarity());
        } else {
            L.d("IpcCameraPanelPresenter", "getCameraInfo failure");
            view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    private void refreshCameraInfo() {
        if (model != null) {
            model.startLivePlay();
        }
    }

    /**
     * 处理P2P回调
     */
    private void handleP2PConnect(Message msg) {
        // Connect results are ignored outside live mode.
        if (model.getPlayMode() == ICameraP2P.PLAYMODE.LIVE) {
            if (model.isConnect()) {
                L.d("IpcCameraPanelPresenter", "p2p connect success");
                //显示加载状态
                view.showVideoLoading(1, R.string.ipc_status_stream);
                //初始化摄像机
                model.initCameraDevice();
                if (model.getCachedClarity() == -1) {
                    //重新连接
                    retryConnect();
                } else {
                    //开始视频流
                    startStream();
                }
            } else {
                L.d("IpcCameraPanelPresenter", "p2p connect failure");
                // A failed connect on a sleeping camera shows nothing.
                if (model.isDeviceSleep()) {
                    //关闭视频提示-不处理
                } else {
                    //重试连接
                    view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }
            }
        }
    }

    /**
     * 付费回调
     */
    private void handlePayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            L.d("IpcCameraPanelPresenter", "payMonitor success");
            //隐藏付费UI->显示直播UI
            view.showCameraLiveUI();
            //开始直播
            startLiveMonitor();
        } else {
            L.d("IpcCameraPanelPresenter", "payMonitor failure");
            //付费失败->提示付费UI
            view.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    /**
     * 开始直播
     */
    public void startLiveMonitor() {
        model.startMonitor();
    }

    /**
     * 清晰度回调
     */
    private void handleClarityResult(Message msg) {
        view.hideLoading();
        if (msg.arg1 == 0) {
            // msg.obj must be an Integer clarity; the loading view is hidden first in both cases.
            int clarity = (int) msg.obj;
            view.setClarityView(clarity);
        } else {
            //更新界面-恢复操作
            view.setClarityViewFail();
            view.showToast(R.string.fail, 1);
        }
    }

    /**
     * 是否静音回调
     */
    private void handleMuteResult(Message msg) {
        if (msg.arg1 == 0) {
            //设置静音成功
            int mute = (int) msg.obj;
            view.muteView(mute);
        } else {
            // Failure toasts are suppressed while isPreviewing is true.
            if (isPreviewing) {
                return;
            }
            view.showToast(R.string.fail, 1);
        }
    }

    /**
     * 更新静音状态
     */
    private void handleMuteUpdate(Message msg) {
        // Unlike handleMuteResult, failures here are ignored.
        if (msg.arg1 == 0) {
            //设置静音成功
            int mute = (int) msg.obj;
            view.muteView(mute);
        }
    }

    /**
     * 拍照回调
     */
    private void handleScreenshotResult(Message msg) {
        if (msg.arg1 == 0) {
            //拍照成功-提示用户保存路径
            String path = (String) msg.obj;
            view.showPhoto(path, context.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            view.showToast(R.string.fail, 1);
        }
    }

    public void refreshShowMode() {
        view.changeShowMode(model.getShowMode(), false);
    }

    public void toggleShowMode() {
        int mode;
        // Flips 0 to 1 and any other value to 0; the view gets true here, where refreshShowMode
        // passes false.
        if (model.getShowMode() == 0) {
            mode = 1;
        } else {
            mode = 0;
        }
        model.setShowMode(mode);
        view.changeShowMode(mode, true);
    }

    public boolean isCameraSleeping() {
        return model.isDeviceSleep();
    }

    public boolean isPlaybackEnabled() {
        return model.isSupportPlayback();
    }

    public void setMuted(boolean muted) {
        model.setMute(muted);
    }

    public boolean isPlayingBack() {
        return model.isPlayback();
    }
}
