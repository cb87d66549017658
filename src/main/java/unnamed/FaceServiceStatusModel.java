/*
 * Wraps two network helpers for the face-recognition screen. d() asks for the service status and
 * e() looks up the cloud base URI, and each reports back through the shared handler. Status
 * results go out as message 3101, with arg1 0 on success or 1 on failure and the callback's bean
 * in obj. The URI lookup sends 3102 built from the first entry keyed "ipc", or shows a no-network
 * toast. onDestroy releases and clears both helpers; d() and e() check their helper for null, so
 * after that they send nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;

import java.util.ArrayList;

public class FaceServiceStatusModel extends BaseFaceModel implements IFaceServiceStatueModel {
    private FaceBusiness faceBusiness;
    private HBusiness cloudBusiness;

    public FaceServiceStatusModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        faceBusiness = new FaceBusiness();
        cloudBusiness = new HBusiness();
    }


    @Override
    public String b() {
        return super.b();
    }

    @Override
    public void d() {
        if (faceBusiness != null) {
            // The request passes the base class's c() and b() values.
            faceBusiness.getServiceStatus(c(), b(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, FaceServiceStatueBean bean, String s) {
                    onStatusFailed(bizResponse,bean,s);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, FaceServiceStatueBean bean, String s) {
                    onStatusLoaded(bizResponse, bean, s);
                }

                public void onStatusFailed(BusinessResponse bizResponse, FaceServiceStatueBean bean, String s) {
                    // The failure message still carries whatever bean the callback supplied, but
                    // arg1 1 makes the presenter hand the view null.
                    mHandler.sendMessage(MessageFactory.createMessage(3101,1,bean));
                }

                public void onStatusLoaded(BusinessResponse bizResponse, FaceServiceStatueBean bean, String s) {
                    mHandler.sendMessage(MessageFactory.createMessage(3101,0,bean));
                }
            });
        }
    }


    @Override
    public void e() {
        if (cloudBusiness != null) {
            cloudBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBean, String s) {
                    onCloudUrlFailed(bizResponse,cloudUrlBean,s);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBean, String s) {
                    onCloudUrlLoaded(bizResponse, cloudUrlBean, s);
                }

                public void onCloudUrlFailed(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBean, String s) {

                    // A failed lookup only shows the no-network toast; no message reaches the
                    // handler.
                    ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                public void onCloudUrlLoaded(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBean, String s) {
                    if (cloudUrlBean == null) {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                        return;
                    }
                    // The first entry keyed "ipc" sends one 3102 message; with no such entry the
                    // no-network toast shows.
                    for (CloudUrlBean cb : cloudUrlBean) {
                        if ("ipc".equals(cb.getKey())) {
                            String uri = "https://"
                                    + cb.getAppDomain();
                            mHandler.sendMessage(MessageFactory.createMessage(3102,0,uri));
                            return;
                        }
                    }
                    ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }
            });
        }
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(faceBusiness!=null)
            faceBusiness.onDestroy();
        faceBusiness=null;
        if(cloudBusiness!=null)
            cloudBusiness.onDestroy();
        cloudBusiness=null;
    }
}
