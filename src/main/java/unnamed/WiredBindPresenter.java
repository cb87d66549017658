/*
 * Specializes BindPresenter only in how a device is bound: bindDevice hands the device and home
 * ids to the activator's wired binding and passes the caller's callback through unchanged.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.home.sdk.ActivatorInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Binds a wired device that the free scan found.
 */
public class WiredBindPresenter extends BindPresenter {

    public WiredBindPresenter(Context context, FreeScanDeviceBindFragment page, IDeviceBindView view) {
        super(context, page, view);
    }

    @Override
    protected void bindDevice(String devId, long homeId, ActivatorInstance.Callback<String> callback) {
        TuyaHomeSdk.getActivatorInstance().bindWiredDevice(devId, homeId, callback);
    }
}
