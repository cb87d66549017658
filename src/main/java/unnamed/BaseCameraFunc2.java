/*
 * Base for camera settings functions that query a shared device manager; each subclass also
 * supplies an extra value and a description.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

public abstract class BaseCameraFunc2 implements ICameraFunc {
    abstract Object getExtra();

    abstract String getDescription(Context context);

    protected ITuyaMqttCameraDeviceManager deviceManager;

    public BaseCameraFunc2(ITuyaMqttCameraDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
