/*
 * Sharing requests keyed by a resource id, both asynchronous and both logging the id under the
 * same tag. One posts the id to the sharer-removal API and reports a Boolean; the other queries
 * the resource-owner API and parses a ShareInfoBean.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

public class ShareBusiness extends Business {

    public void removeSharer(String resId, final ResultListener<Boolean> listener) {
        L.d("PanelShareBusiness", "--devId--" + resId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", resId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getShareOwner(String resId, ResultListener<ShareInfoBean> listener) {
        L.d("PanelShareBusiness", "--devId--" + resId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.putPostData("resId",resId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

}
