/*
 * Fetches the current notice through NoticeBusiness and passes a successful result to the router,
 * which opens the notice screen unless the result is null. release destroys the business object.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;

public class NoticePresenter {
    private NoticeBusiness noticeBusiness = new NoticeBusiness();

    private IRouterPresenter router = null;

    public NoticePresenter(Activity activity) {
        router = new HomeRouterImpl(activity);
    }

    public void loadNotice() {
        noticeBusiness.queryNotice(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean bizResult, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final NoticeMsgBean bizResult, String apiName) {
                router.showNotice(bizResult);
            }
        });
    }


    public void release() {
        if (null != noticeBusiness) {
            noticeBusiness.onDestroy();
        }
    }
}
