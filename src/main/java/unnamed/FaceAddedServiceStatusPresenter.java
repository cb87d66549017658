/*
 * Presenter for a device's face-recognition service status. It builds a FaceServiceStatusModel on
 * its own mHandler and forwards query and purchase requests to that model. The model's replies
 * then become either a view update or an opened purchase page.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

public class FaceAddedServiceStatusPresenter extends BasePresenter {
    private IFaceAddedServiceStatueView mView;
    private IFaceServiceStatueModel mModel;

    public FaceAddedServiceStatusPresenter(
            Context context, IFaceAddedServiceStatueView view, String devId){
        super(context);
        mView = view;
        mModel = new FaceServiceStatusModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 3101:
                // Status reply: arg1 of 0 means success and obj holds the bean; any other arg1
                // sends null to the view.
                if (msg.arg1 == 0){
                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    mView.updateServiceState(bean);
                } else {
                    mView.updateServiceState(null);
                }
                break;
            case 3102:
                String str = (String) msg.obj;
                // obj is the base page address and the query is appended with "?", so the base
                // must not already carry a query. With device id d1, language en and home h the
                // result is base?instanceId=d1&deviceId=d1&lang=en&serveType=ai_vision&homeId=h.
                String url = str + "?instanceId=" + mModel.getDeviceId()
                        + "&deviceId=" + mModel.getDeviceId() + "&lang="
                        + Locale.getDefault().getLanguage() + "&serveType=ai_vision"
                        + "&homeId=" + HomeManager.getInstance().getHomeId();
                RouteOpener.openUrl(ApplicationHolder.getApplication(), url);
                break;
            default:
        }
        // Handled cases still fall through to the base handler, and its return value is passed
        // back.
        return super.handleMessage(msg);
    }

    public void queryServiceState(){
        mModel.queryServiceState();
    }

    public void openPurchasePage(){
        mModel.openPurchasePage();
    }
}
