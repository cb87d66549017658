/*
 * Presents a door-bell camera's live panel. It turns view actions and lifecycle calls into calls
 * on a PanelModel built with mHandler, and turns handler messages back into view updates. Stream
 * startup is a chain: checkDeviceOnline or startStream picks a connect path from model.n() and
 * wake-up support, and connect() shows loading and calls model.connect(). The 2033 case then
 * starts the preview on success, and the 2041 case starts live or camera playing and posts 9015.
 * Delayed handler messages act as timers: 9012 hides the fullscreen toolbar, 9018 ends a wake-up
 * wait, and 2036 ticks the record time each second.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;

/**
 * The type parameter T is used only by setTypedData, which forwards to the same model.setData as
 * setData.
 */
public class CameraPlayerPresenter<T> extends BasePresenter {
    private Context context;
    /**
     * Set only inside onOrientationChanged's posted Runnable and read by toggleToolBar and
     * isFullScreenMode, so it stays false until the first orientation change is handled.
     */
    private boolean isFullScreen = false;
    private IDoorBellCameraView view;
    private IDoorBellCameraPanelModel model;
    /**
     * Fixed at construction; handlePreview calls model.k() when it is true and
     * startCameraPlaying() when it is false.
     */
    private boolean isLive = false;
    /**
     * Read only by pause(), where true skips the final model.p() call.
     */
    private boolean keepPlaying;

    public CameraPlayerPresenter(Context context, String devId, boolean isLive, IDoorBellCameraView view) {
        super(context);
        this.context = context;
        this.view = view;
        this.isLive = isLive;
        // The model gets the presenter's mHandler, so messages posted there reach handleMessage
        // below.
        model = new PanelModel(context, mHandler, devId);
    }

    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    public void checkFirmwareUpgrade() {
        // Skipped only when the device is both shared and offline; a shared online device or any
        // non-shared device is checked.
        if (model.isShare() && !model.inOnline()) return;
        OTAManagerUtils.checkUpgradeFirmware(context, model.getDevId());
    }

    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer", "checkdeviceonline");
        // One fixed product id bypasses both the online check and the mode switch and connects
        // right away.
        if ("6XYuEoTdn7599A4x".equals(getProductId())) {
            connect();
            return;
        }

        // Online devices take the mode-dependent path; offline ones get the no-device view and no
        // connection is attempted.
        if (model.inOnline()) {
            connectAccordingToMode();
        } else {
            view.noDeviceOnline();
            noop();
        }
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public boolean isCameraInitialized() {
        return model.isInitCamera();
    }

    public void updateElectricity() {
        if (model.isSupportElectric()) {
            int value = (Integer) model.getElectricValue();
            // model.getElectricValue() must return an Integer. Anything else throws
            // ClassCastException, and null throws NullPointerException.
            int show_quantity = Constants.displayElectircValue(value);
            // Connect mode 1 always shows camera_electric_0; only the text changes, with the
            // charging text for value 0 and the percentage otherwise.
            if (getConnectMode() == 1) {
                int drawable = R.drawable.camera_electric_0;
                if (value == 0) {
                    view.showElectricView(R.string.ipc_electric_power_charging, "", drawable);
                } else {
                    view.showElectricView(R.string.ipc_electric_percentage, show_quantity + "%", drawable);
                }
            } else {
                // Other modes pick the icon from the raw value, not the displayed one: 0 shows
                // charging, 1–39 camera_electric_2, 40–69 camera_electric_1, and 70 or more, or
                // any negative value, camera_electric_3. For example, value 55 gives
                // camera_electric_1 with the displayed percentage.
                String percentText = String.valueOf(show_quantity) + "%";
                int drawable = R.drawable.camera_electric_0;
                if (value == 0) {
                    drawable = R.drawable.camera_electric_0;
                    view.showElectricView(R.string.ipc_electric_power_charging, "", drawable);
                } else if (value > 0 && value < 40) {
                    drawable = R.drawable.camera_electric_2;
                    view.showElectricView(R.string.ipc_electric_percentage, percentText, drawable);

                } else if (value >= 40 && value < 70) {
                    drawable = R.drawable.camera_electric_1;
                    view.showElectricView(R.string.ipc_electric_percentage, percentText, drawable);
                } else {
                    drawable = R.drawable.camera_electric_3;
                    view.showElectricView(R.string.ipc_electric_percentage, percentText, drawable);
                }
            }
        } else {
            view.hideElectricView();
        }
    }


    public void startStream() {
        // When already connected the preview starts directly; otherwise it takes the same path as
        // checkDeviceOnline, which may wake the device or connect first.
        if (model.isConnect()) {
            view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            model.startPreview();
        } else {
            connectAccordingToMode();
        }
    }

    private void connectAccordingToMode() {
        // Only n() values 2 and 1 are handled; any other value does nothing.
        if (2 == model.n()) {
            // Mode 2 wakes and connects in one step with no timeout. A device that cannot be woken
            // and is not connected gets nothing here.
            if (canWakeUp() && !model.isConnect()) {
                model.wakeUpDevice();
                connect();
            } else if (model.isConnect()) {
                view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                model.startPreview();
            }
        } else if (1 == model.n()) {
            if (canWakeUp()) {
                // This wake path shows the awake status and waits; a 2050 or 2051 message cancels
                // the 9018 timeout, and otherwise the timeout shows the wake prompt.
                if (!model.isWirelessWake() && !model.isConnect()) {
                    view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_awake));
                    model.wakeUpDevice();
                    // give up waiting for the wake-up after 15 seconds
                    mHandler.sendEmptyMessageDelayed(9018, 15000L);
                } else if (model.isConnect()) {
                    view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                    model.startPreview();
                } else {
                    // When model.isWirelessWake() is true but there is no connection yet, connect
                    // directly without a new wake attempt.
                    connect();
                }
            } else {
                // A device that cannot be woken connects directly, or previews if it is already
                // connected.
                if (model.isConnect()) {
                    view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                    model.startPreview();
                } else {
                    connect();
                }
            }

        }
    }


    private boolean canWakeUp() {
        return model.canWakeUp();
    }

    public void setData(Object data) {
        model.setData(data);
    }

    public void toggleToolBar() {
        // The toggle works only in fullscreen while model.isPlaying() is false. Reposting 9012
        // restarts the 3-second hide on each tap.
        if (isFullScreen && !model.isPlaying()) {
            view.screenToolBarShow(!view.isScreenOperatorVisible());
            mHandler.removeMessages(9012);
            mHandler.sendEmptyMessageDelayed(9012, 3000L);
        }
    }

    public void release() {
        // Only the model is released; pending handler messages stay queued, unlike in onDestroy.
        model.release();
    }


    public boolean isConnectAvailable() {
        // Status 1 and -1 mean unavailable; any other value, such as 0, returns true.
        int state = model.getCameraStatus();
        return state != 1 && state != -1;
    }

    public void connect() {
        L.d("TuyaCameraPlayer", "connect --------------");
        // Loading is shown before model.connect(); the 2033 case, through handleStreamConnect,
        // reacts to the connect result.
        view.startVideoLoading(0, context.getResources().getString(R.string.ipc_errmsg_stream_connect));
        model.connect();
    }


    public void onTalkClick() {
        // Toggles talking. An active talk is stopped; otherwise a talk starts only with record
        // permission, and without it a toast is shown.
        if (model.isTalking()) {
            model.stopTalk();
        } else if (PermissionChecker.hasRecordPermission()) {
            model.startTalk();
            // In talkback mode 1, starting a talk also calls switchMute() when isMuting() is
            // false.
            if (model.getTalkbackMode() == 1 && !model.isMuting()) {
                model.switchMute();
            }
        } else {
            ToastUtils.showToast(context, R.string.pps_not_recording);
        }
    }


    public void onStopPlayback() {
        // model.stopTalk() can run here only when getTalkbackMode() is 1, isMuting() is true and
        // isTalking() is true. model.switchMute() always runs.
        if (model.getTalkbackMode() == 1 && model.isMuting()) {
            if (model.isTalking()) {
                model.stopTalk();
            }
        }
        model.switchMute();
    }

    public void setTypedData(T data) {
        model.setData(data);
    }


    public void onOrientationChanged(final Configuration configuration) {
        // Posted to mHandler, so isFullScreen and the layout change are applied on the handler's
        // thread after this call returns, not during it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
                // Any orientation other than portrait, including undefined, counts as fullscreen.
                isFullScreen = !isPortrait;
                if (isFullScreen) {
                    view.fullScreen();
                    // Entering fullscreen schedules the toolbar hide, and leaving it cancels any
                    // pending hide.
                    mHandler.sendEmptyMessageDelayed(9012, 3000L);
                } else {
                    view.portraitScreen();
                    mHandler.removeMessages(9012);
                }
            }
        });
    }

    public boolean isFullScreenMode() {
        return isFullScreen;
    }

    public int getConnectMode() {
        return model.getConnectMode();
    }

    public boolean isPlaying() {
        return model.isPlaying();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void switchToLive() {
        if (model.isPlaying()) {
            // model.a(1) runs only while playing; otherwise nothing happens.
            model.a(1);
        }
    }

    public void resume() {
        // Every resume re-runs the online check, so returning to the screen reconnects or restarts
        // the preview.
        model.onResume();
        checkDeviceOnline();
    }

    public void pause() {
        model.onPause();
        // The cleanup steps run only for online devices; an offline device gets only
        // model.onPause().
        if (model.inOnline()) {
            if (!model.isMuting()) {
                model.switchMute();
            }
            if (model.isTalking()) {
                model.stopTalk();
            }
            if (model.isPlaying()) {
                // This is the counterpart of switchToLive's model.a(1), and it is likewise called
                // only while playing.
                model.a(0);
            }
            model.z();
            // Calling setKeepPlaying(true) before pause skips model.p(); all the other steps still
            // run.
            if (!keepPlaying) {
                model.p();
            }
        }
        noop();
    }

    @Override
    public void onDestroy() {
        // Pending 9012, 9018 and 2036 messages are dropped first, so none of them fires into the
        // view or model after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        model.onDestroy();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    public String getProductId() {
        return model.getProductId();
    }

    public String getDevId() {
        return model.getDevId();
    }

    public void sendRefreshMessage() {
        // The 9015 case calls model.t(); handlePreview sends this after it starts playback.
        mHandler.sendEmptyMessage(9015);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2070: {
                updateTitle();
                break;
            }
            case 2053: {
                handleCameraInfo(msg);
                break;
            }
            case 2041: {
                handlePreview(msg);
                break;
            }
            // Starts the record timer loop: 2036 is posted after one second and reposts itself
            // each second until 2020 or 2018 removes it.
            case 2019: {
                view.hideLoading();
                view.startRecordRefresh();
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            }
            // model.d() runs before the saved toast, and removing 2036 stops the record time from
            // ticking.
            case 2020: {
                view.hideLoading();
                model.d();
                view.showToast(R.string.pps_video_saved);
                view.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            }
            case 2018: {
                view.hideLoading();
                view.showToast(R.string.fail);
                view.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            }
            case 2036: {
                // model.b() runs before the record time is read on each one-second tick.
                model.b();
                view.updateRecordTime(model.getRecordTime());
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            }
            case 2021: {
                view.setBtTalkbackStatus(1);
                view.showToast(R.string.fail);
                break;
            }
            case 2022: {
                view.setBtTalkbackStatus(2);
                view.showToast(R.string.success);
                break;
            }
            case 2023: {
                view.setBtTalkbackStatus(1);
                break;
            }
            case 2017: {
                handlePhotoSaved(msg);
                break;
            }
            case 1999: {
                // 1999 clears the Wi-Fi signal by passing null, while 2000 carries a Result
                // holding the value.
                handleWifiSignal(null);
                break;
            }
            case 2000: {
                handleWifiSignal(msg);
                break;
            }
            case 2033: {
                handleStreamConnect(msg);
                break;
            }
            case 2014: {
                handleMonitorQuality(msg);
                break;
            }
            case 2054: {
                handleQualityChanged(msg);
                break;
            }
            case 2052: {
                L.d("TuyaCameraPlayer", "MSG_FRAME_DATA ");
                break;
            }
            case 2024: {
                handleMuteStatus(msg);
                break;
            }
            case 2098: {
                updateElectricity();
                break;
            }

            case 9018: {
                // Fires 15 seconds after a mode-1 wake attempt unless a 2050 or 2051 message
                // removed it first.
                L.d("TuyaCameraPlayer", "wakeUpTimeOutCallBack " + model.isWirelessWake());
                handleWakeTimeout();
                break;
            }
            case 9012: {
                view.screenToolBarShow(false);
                break;
            }
            case 2050: {
                // 2050 is ignored unless n() is 1, the only mode that posts the 9018 timeout.
                if (1 == model.n()) {
                    mHandler.removeMessages(9018);
                    if (model.isConnect()) {
                        view.removeWakeUpLayout();
                    } else {
                        L.d("TuyaCameraPlayer", "mModel.isWirelessWake() " + model.isWirelessWake());
                        // Not connected: when isWirelessWake() is true the success layout is shown,
                        // otherwise p() runs and the wake prompt comes back.
                        if (model.isWirelessWake()) {
                            view.enableWirlessAwakeSucc();
                        } else {
                            model.p();
                            view.showWirelessWake();
                        }
                    }
                }
                break;
            }
            case 2051: {
                // Cancels the wake timeout whatever the mode and shows the wake prompt again.
                mHandler.removeMessages(9018);
                view.showWirelessWake();
                break;
            }
            case 9015: {
                model.t();
                break;
            }
            case 3010: {
                handleUpgradeInfo(msg);
                break;
            }
            default:
                break;
        }
        // Every case also passes the message to the base handler.
        return super.handleMessage(msg);
    }

    private void handleUpgradeInfo(Message msg) {
        Result upgradeInfoBeanResult = (Result) msg.obj;
        // msg.obj must be a Result. Its obj field may be null, which is skipped, and only upgrade
        // status 1 reaches the view.
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) upgradeInfoBeanResult.obj;
        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() == 1) {
            // 正常升级信息需在播放界面做提示
            view.versionCheckSuccCallback(upgradeInfoBean);
        }
    }

    // 更新标题栏显示的设备名称
    private void updateTitle() {
        view.updateTitle(getDeviceName());
    }

    private void handleCameraInfo(Message msg) {
        // arg1 0 starts connect(); any other value shows the connect-failed UI without retrying.
        if (msg.arg1 == 0) {
            L.d("DoorBellCameraPresenter", "getCameraInfo success");
            connect();
        } else {
            L.d("DoorBellCameraPresenter", "getCameraInfo failure");
            view.showNoPreviewUI(context.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }


    private void handlePhotoSaved(Message msg) {
        view.hideLoading();
        // Loading is hidden in both cases; arg1 0 shows the saved toast and any other value the
        // generic failure toast.
        if (msg.arg1 == 0) {
            view.showToast(context.getString(R.string.pps_photo_saved));
        } else {
            view.showToast(R.string.fail);
        }
    }


    private void handleMonitorQuality(Message msg) {
        Result result = (Result) msg.obj;
        // Unboxing needs result.getObj() to be a non-null Boolean.
        boolean open = (Boolean) result.getObj();
        view.updateMonitorQualityBt(open);
    }

    private void handleQualityChanged(Message msg) {
        // Only arg1 0 updates the button, and here msg.obj itself is the Boolean, not a Result as
        // in handleMonitorQuality.
        if (msg.arg1 == 0) {
            boolean open = (Boolean) msg.obj;
            view.updateMonitorQualityBt(open);
        }
    }

    private void handleMuteStatus(Message msg) {
        // Status 2 is sent only when arg1 is 0 and msg.obj equals 1, and in that case msg.obj must
        // be a non-null Integer. Every other case sends status 1, so arg1 1 with obj 1 still gives
        // 1.
        int status = 1;
        if (msg.arg1 == 0) {
            if ((Integer) msg.obj == 1) {
                status = 2;
            }
        }
        view.setBtMuteStatus(status);
    }


    private void handleWifiSignal(Message msg) {
        // Only a null message or a null obj clears the signal; a Result whose own obj is null
        // leaves the current value shown.
        if (msg == null || msg.obj == null) {
            view.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                view.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    private void handlePreview(Message msg) {
        // arg1 1 shows the preview-failed UI; any other value, not only 0, counts as success.
        if (msg.arg1 == 1) {
            view.showNoPreviewUI(context.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            view.showPreviewUI();
            // model.startLive() always runs first. isLive from the constructor then picks k() or
            // startCameraPlaying(), and 9015 later calls model.t().
            startLive();
            if (isLive) {
                model.k();
            } else {
                startCameraPlaying();
            }
            sendRefreshMessage();
        }
    }


    private void handleStreamConnect(Message msg) {
        // On arg1 0 the preview starts before the firmware check; any other value shows the
        // failure UI.
        if (msg.arg1 == 0) {
            view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            model.startPreview();
            checkFirmwareUpgrade();
        } else {
            view.showNoPreviewUI(context.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void handleWakeTimeout() {
        // Shows the wake prompt again so another wake-up can be tried.
        view.showWirelessWake();
    }


    private void noop() {

    }

    private void startLive() {
        model.startLive();
    }

    private void startCameraPlaying() {
        model.startCameraPlaying();
    }
}
