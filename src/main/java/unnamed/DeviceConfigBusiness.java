package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The cloud requests of adding a device.
 */
public class DeviceConfigBusiness extends Business {

    public void getDeviceKinds(ResultListener<ArrayList<DeviceKindBean>> listener) {
        ApiParams params = new ApiParams("config.device.kinds", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, DeviceKindBean.class, listener);
    }
}
