/*
 * Looks up a device by id in the home SDK's cached device data, chooses a cloud playback camera
 * for it, and creates the CameraApiBusiness object that subclasses use for cloud API calls. The
 * constructor's choice starts from a provider number derived from the device's skills. It refines
 * that number with the device's UI name, and it may load a fisheye player by reflection. The
 * device is kept in a field until onDestroy clears it, after which getDevId and getUuid return
 * null. Of the P2P callbacks, only YUV frames do anything: each one becomes a handler message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/**
 * base camera model
 *
 */
public abstract class BaseCameraModel2 extends BaseModel implements OnP2PCameraListener {

    /**
     * Null when the device lookup failed, because the constructor returns before assigning it.
     */
    protected ITYCloudCamera cloudCamera;
    protected CameraApiBusiness apiBusiness;
    protected boolean loaded;
    protected DeviceBean device;

    /**
     * Stays 0 if the device is missing; otherwise it is the value derived from the skills,
     * rewritten to 4 for the half-fisheye UI.
     */
    protected int sdkProvider;

    public BaseCameraModel2(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device calls ActivityUtils.finishCamera and returns early, so cloudCamera and
        // apiBusiness stay null and callers must not assume they exist.
        if (null == device) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = CameraConstant.getsdkProvider(device.getSkills());
        // Only provider 2 is examined further; every other provider gets a plain TYCloudCamera.
        if (sdkProvider == 2) {
            if (!TextUtils.isEmpty(device.getUiName()) && "singleHalfFisheyeCamera".equals(device.getUiName())) {
                // The provider becomes 4 before the player is loaded and stays 4 even if loading
                // falls back to TYCloudCamera below.
                sdkProvider = 4;
                try {
                    // Loaded by name through its public no-argument constructor, so the build
                    // compiles without that class; if it is absent or fails to construct, the
                    // catch supplies TYCloudCamera instead.
                    Class eapil = Class.forName("com.tuya.smart.ipc.fisheye.sdk.EapilCloudPlayer");
                    Constructor con = eapil.getConstructor();
                    cloudCamera = (ITYCloudCamera) con.newInstance();
                } catch (Exception e) {
                    cloudCamera = new TYCloudCamera();
                }
            } else {
                cloudCamera = new TYCloudCamera();
            }
        } else {
            cloudCamera = new TYCloudCamera();
        }
        // Reached only when a device was found.
        initBusiness();
    }

    public String getDevId() {
        if (null != device) {
            return device.getDevId();
        }
        return null;
    }

    public String getUuid() {
        if (null != device) {
            return device.getUuid();
        }
        return null;
    }

    private void initBusiness() {
        apiBusiness = new CameraApiBusiness();
    }

    @Override
    public void onDestroy() {
        // Clearing the device makes getDevId and getUuid return null from here on; apiBusiness is
        // destroyed only if it was created.
        device = null;
        if (apiBusiness != null) {
            apiBusiness.onDestroy();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int camera, byte[] buf, int length, int size, byte[] header, boolean updata, int codecId) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int pitch, int uvPitch, int width, int height, long ts, long reserved1, long reserved2, Object reserved3) {
        // The pixel planes and sizes are ignored; only the frame timestamp ts is passed along, in
        // a message built with code 2080.
        mHandler.sendMessage(MessageFactory.createMessage(2080, 0, ts));
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {

    }
}
