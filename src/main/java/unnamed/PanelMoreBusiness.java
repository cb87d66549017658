/*
 * Wraps four cloud API calls about devices: removing a share, finding the share owner, listing
 * third-party control entries and fetching device details. Each builds ApiParams from an API name
 * and version, adds the device id when needed, and passes the request to a Business async helper
 * that parses the response into the listener's type.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

import java.util.ArrayList;

public class PanelMoreBusiness extends Business {

    public void removeSharedDevice(String devId, final ResultListener<Boolean> resultListener) {
        L.d("PanelMoreBusiness", "--devId--" + devId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", devId);
        // The listener receives a Boolean parsed from the response.
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * 共享者获取接口
     */
    public void getShareOwnerInfo(String devId, final ResultListener<ShareInfoBean> listener) {
        L.d("PanelMoreBusiness", "--devId--" + devId);
        ApiParams tuyaSmartApiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        tuyaSmartApiParams.putPostData("resId", devId);
        asyncRequest(tuyaSmartApiParams, ShareInfoBean.class, listener);
    }

    public void getThirdPartyInfo(final ResultListener<ArrayList<ThirdControlBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "4.0");
        // Only the third-party info and device info calls set session required.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlBean.class, listener);
    }

    public void getDeviceInfo(String devId, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);

    }
}
