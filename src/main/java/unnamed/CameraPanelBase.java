/*
 * Serves as the base of the camera settings models. The constructor fetches the DeviceBean for
 * devId from the SDK's data cache and creates an MQTT camera manager for the same id, and
 * subclasses share both.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the camera settings models: the device and the camera it is.
 */
public class CameraPanelBase extends BaseModel {
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraPanelBase(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId);
    }

    /**
     * Answered from the stored bean, not from the constructor's argument.
     */
    public String getDevId() {
        return mDeviceBean.getDevId();
    }
}
