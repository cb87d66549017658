/*
 * Adds an AI face recognition entry to the device settings, titled from a string resource. It is
 * shown when the device reports face recognition or the AI value-added service.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

public class AiFaceRecognitionFunc extends DevFunc {

    private ITuyaMqttCameraDeviceManager deviceManager;

    public AiFaceRecognitionFunc(ITuyaMqttCameraDeviceManager deviceManager, int id) {
        super(id);
        this.deviceManager = deviceManager;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportFaceRecognition() || deviceManager.isSupportAIValueAddedService();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Adds no items of its own; the list comes entirely from the base class.
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }
}
