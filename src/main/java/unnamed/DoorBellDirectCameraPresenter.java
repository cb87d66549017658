/*
 * Presents a doorbell live video and intercom screen. Results from PanelCameraModel come back as
 * messages on the presenter's handler and are routed by handleMessage. For example, 2053 goes to
 * the camera info handler, which initializes the camera, and 2099 goes to the stream status
 * handler, which connects. 2033 starts preview once connected, and 2022 or 2021 report whether the
 * intercom started. The inIntercom flag is shared state: the first successful intercom sends an
 * "accept" MQTT event and starts a heartbeat every 10 seconds, and stopSession, release and
 * onDestroy end them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellDirectCameraPresenter extends BasePresenter {
    private IDoorBellDirectCameraPanelModel mPanelModel;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the presenter, which
     * must have a Looper.
     */
    private Handler heartbeatHandler = new Handler();
    private Context mContext;
    private String mDevId;
    private IDoorBellDirectCameraView mView;
    /**
     * Set true only when an intercom start succeeds and cleared only by release; it decides
     * whether talk resumes after reconnecting.
     */
    private boolean inIntercom;

    public boolean isIntercomActive() {
        return inIntercom;
    }

    public DoorBellDirectCameraPresenter(Context context, String devId, IDoorBellDirectCameraView panelView) {
        super(context);
        mContext = context;
        mDevId = devId;
        mView = panelView;
        // Passing the presenter's handler is what makes the model's results arrive in
        // handleMessage.
        mPanelModel = new PanelCameraModel(context, devId, mHandler);
        initPlayer();
    }

    private void initPlayer() {
        CameraPlayerHelper.init(mContext, true, true, CameraType.DOORBELL);
    }

    public void releasePlayer() {
        CameraPlayerHelper.release(mContext);
    }

    public int getSdkProvider() {
        return mPanelModel.getSdkProvider();
    }

    public void sendCommand(Object commandObject) {
        mPanelModel.sendCommand(commandObject);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2099:
                handleStreamStatus(msg);
                break;
            case 2033:
                handleP2pInfoResult(msg);
                break;
            case 3001:
                handlePlayViewResult(msg);
                break;
            case 2053:
                handleCameraInfoResult(msg);
                break;
            case 2022:
                handleIntercomResult(true);
                break;
            case 2021:
                handleIntercomResult(false);
                break;
            case 2024:
                handleSpeakerResult(msg);
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Does nothing while the model reports the device offline. If already connected, it goes
     * straight to preview; otherwise it starts the info request that leads, through the handlers
     * below, to connecting.
     */
    public void refreshCameraInfo() {
        if (mPanelModel.inOnline()) {
            if (mPanelModel.isConnect()) {
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mPanelModel.startPreview();
            } else {
                requestCameraInfo();
            }
        }
    }

    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mPanelModel.requestCameraInfo();
    }

    private void handleCameraInfoResult(Message msg) {
        if (msg.arg1 == 0) {
            mPanelModel.initCamera();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void handleStreamStatus(Message msg) {
        if (mPanelModel != null) {
            if (msg.arg1 == 0) {
                // Only a status of 0 connects; any other value shows the failure view.
                mPanelModel.connect();
            } else {
                mView.showCameraInfoFailed();
            }
        }
    }

    private void handleP2pInfoResult(Message msg) {
        // A nonzero result is ignored here, with no view update.
        if (msg.arg1 == 0) {
            if (mPanelModel.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mPanelModel.startPreview();
                // Talk restarts after the preview only if an intercom was already active, for
                // example when the stream reconnects during a call.
                if (inIntercom) {
                    startAudioIfPermitted();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                mView.showCameraInfoFailed();
            }
        }
    }

    private void handlePlayViewResult(Message msg) {
        if (msg.arg1 == 0) {
            mView.showCameraPlayView(inIntercom);
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void handleIntercomResult(boolean startSuccess) {
        if (startSuccess) {
            // The guard makes only the first success send "accept" and start the heartbeat; a
            // repeated success would otherwise start a second heartbeat loop and double the event
            // rate.
            if (!inIntercom) {
                sendMqttEvent("accept");
                startHeartbeat();
            }
            mPanelModel.openSpeaker();
            inIntercom = true;
        } else {
            ToastUtils.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        mView.showSpeakView(startSuccess);
    }

    private void handleSpeakerResult(Message msg) {
        if (msg.arg1 == 0) {
            int state = (int) msg.obj;
        }
        // The view is told the speaker succeeded only when arg1 is 0.
        mView.showSpeakerOpera(msg.arg1 == 0);
    }

    public void startAudioIfPermitted() {
        // Without the record permission, a permission request is made instead and talk is not
        // started by this call.
        if (PermissionChecker.hasRecordPermission()) {
            mPanelModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11, R.string.pps_open_recording);
        }
    }

    public void resumeStream() {
        mPanelModel.openSpeaker();
    }

    /**
     * The first heartbeat is sent at once, and the runnable then reposts itself every 10000 ms
     * until removeCallbacksAndMessages(null) clears it.
     */
    private void startHeartbeat() {
        heartbeatHandler.post(new Runnable() {
            @Override
            public void run() {
                sendMqttEvent("heartbeat");
                heartbeatHandler.postDelayed(this, 10000);
            }
        });
    }

    public void stopSession() {
        DeviceBean mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDevBean != null) {
            // "stop" is sent only while the device is still in the cached data, but the heartbeat
            // is cancelled either way.
            sendMqttEvent("stop");
        }
        heartbeatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the payload as type "ac_doorbell" with the device id and event name, serializes it
     * with fastjson, and sends it as an MQTT 308 message for this device.
     */
    private void sendMqttEvent(String event) {
        Mqtt308ParamsBean paramsBean = new Mqtt308ParamsBean();
        paramsBean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(mDevId);
        eventBean.setEvent(event);
        paramsBean.setData(eventBean);
        String msg = JSON.toJSONString(paramsBean);
        MqttServiceUtils.sendMQTT308Message(mDevId, msg);
    }

    public void resumeView() {
        mPanelModel.onResume();
        refreshCameraInfo();
    }

    /**
     * Talk and preview are stopped only if they are active, and the speaker is always closed,
     * before the model is paused.
     */
    public void pauseView() {
        if (mPanelModel.isTalking()) {
            mPanelModel.stopTalk();
        }
        mPanelModel.closeSpeaker();
        if (mPanelModel.isPreviewing()) {
            mPanelModel.stopPreview();
        }
        mPanelModel.onPause();
    }

    /**
     * Ends the session only if an intercom is active, then releases the player and disconnects and
     * destroys the model, and finally clears the flag.
     */
    public void release() {
        if (inIntercom) {
            stopSession();
        }
        releasePlayer();
        mPanelModel.disconnect();
        mPanelModel.onDestroy();
        inIntercom = false;
    }

    /**
     * Clears pending messages on both handlers so no heartbeat or model result runs after
     * destruction; the model itself is disconnected only by release.
     */
    @Override
    public void onDestroy() {
        releasePlayer();
        mHandler.removeCallbacksAndMessages(null);
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
