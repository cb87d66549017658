/*
 * Face-recognition entry of the settings panel. It is supported when the device offers face
 * recognition or the AI value-added service, and it shows the base status-text row with a spacer
 * item before it.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

public class FaceRecognitionFunc extends BaseCameraFunc {

    private ITuyaMqttCameraDeviceManager deviceManager;

    public FaceRecognitionFunc(ITuyaMqttCameraDeviceManager deviceManager, int what) {
        super(what);
        this.deviceManager = deviceManager;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportFaceRecognition() || deviceManager.isSupportAIValueAddedService();
    }

    @Override
    public int getTitleResId() {
        return R.string.ipc_ai_fr;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItems(Context context) {
        List<IDisplayableItem> toReturn = super.getDisplayableItems(context);
        // Index 0 puts the spacer above the row; the base method returns a fresh ArrayList, so
        // inserting into it is allowed.
        toReturn.add(0, new SpaceItem2());
        return toReturn;
    }
}
