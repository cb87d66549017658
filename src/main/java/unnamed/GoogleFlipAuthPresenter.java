/*
 * Asks the cloud for an auth code within the user's session, appends it to a link as its code
 * query parameter and opens the result in a viewer activity. The network callback never touches
 * the view directly: it posts a message to the presenter's handler. handleMessage then opens the
 * link on success, or passes the error code and text to the view on failure. linkDp sends no
 * device id and linkOther sends one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;

/**
 * Links the account (or one device) to the assistant: gets an auth code from the cloud and opens
 * the given link with it. An empty link opens nothing.
 */
public class GoogleFlipAuthPresenter extends BasePresenter {
    /**
     * Message codes posted by the request callback and read in handleMessage.
     */
    private static final int MSG_AUTH_CODE_SUCCESS = 1;
    private static final int MSG_AUTH_CODE_FAILURE = 2;

    private final Activity mActivity;
    private final IGoogleFlipAuthView mView;
    private final Business mBusiness = new Business();

    public GoogleFlipAuthPresenter(Activity activity, IGoogleFlipAuthView view) {
        super(activity);
        mActivity = activity;
        mView = view;
    }

    public void linkDp(String dpLink) {
        link(dpLink, null);
    }

    public void linkOther(String otherLink, String devId) {
        link(otherLink, devId);
    }

    private void link(final String link, String devId) {
        // An empty or null link returns before any request is made, so neither view callback is
        // ever called for it.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ApiParams params = new ApiParams("google.flip.auth.code", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_AUTH_CODE_FAILURE,
                        bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String code, String apiName) {
                // Existing query parameters stay: a link ending in ?x=1, given code c9, ends in
                // ?x=1&code=c9.
                String url = Uri.parse(link).buildUpon().appendQueryParameter("code", code).build().toString();
                mHandler.sendMessage(MessageFactory.createMessage(MSG_AUTH_CODE_SUCCESS, url));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CODE_SUCCESS:
                String url = (String) msg.obj;
                // The link is opened before the view hears of the success.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                mView.getGoogleFlipAuthCodeSuccess(url);
                break;
            case MSG_AUTH_CODE_FAILURE:
                Result result = (Result) msg.obj;
                mView.getGoogleFlipAuthCodeError(result.getErrorCode(), result.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the request object along with the presenter, before the base class is torn
        // down.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
