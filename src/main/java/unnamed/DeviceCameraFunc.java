/*
 * Base for camera functions that read a camera device manager. The manager is passed in at
 * construction and is visible to subclasses, which supply a label and a value.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

public abstract class DeviceCameraFunc implements ICameraFunc {

    protected ITuyaMqttCameraDeviceManager deviceManager;

    public DeviceCameraFunc(ITuyaMqttCameraDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    abstract String getLabel(Context context);

    abstract Object getValue();

}
