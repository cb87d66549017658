/*
 * Drives a registration screen: it fills the view with a fixed default country, opens the country
 * picker and passes its result back to the view, fetches service-agreement and privacy-policy URLs
 * through AccountBusiness, and asks the user SDK to send verification codes. The code-sending
 * callbacks do not call the view directly. They post message 12 (sent) or 13 (error) to mHandler,
 * and handleMessage forwards both to view.modelResult. Agreement and privacy results reach the
 * view through onServiceResult, tagged 2 and 1. onDestroy must be called so the owned
 * AccountBusiness is destroyed as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;

public class RegisterPresenter extends BasePresenter {

    private IRegisterView view;
    private Context mContext;
    /**
     * Owned by this presenter: created in the constructor and destroyed in onDestroy.
     */
    private AccountBusiness mAccountBusiness;

    public RegisterPresenter(Context context, IRegisterView view) {
        mContext = context;
        this.view = view;
        mAccountBusiness = new AccountBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAccountBusiness.onDestroy();
    }

    /**
     * Calls CountryUtils.d first, then pushes a fixed country name resource, dialling code 55 and
     * a fixed flag URL to the view. The final true marks these as the default values, whereas the
     * picker result in handleActivityResult passes false.
     */
    public void setDefaultCountry() {
        CountryUtils.d(mContext);
        String countryName = mContext.getString(R.string.positivo_login_default_country_name);
        String countryCode = "55";
        String flag = "https://images.tuyaus.com/smart_res/flags/US.png";
        view.setCountryInfo(countryName, countryCode, flag, true);
        L.i("RegisterPresenter", countryCode);
    }

    public void openCountryList() {
        // Request code 1 must match case 1 in handleActivityResult. The cast requires mContext to
        // be an Activity; any other Context throws ClassCastException.
        Intent intent = new Intent(mContext, CountryListActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("RegisterPresenter", "onActivityResult " + requestCode + "   " + resultCode);
        // Code 1 is the country picker started by openCountryList and needs RESULT_OK. Code 2
        // accepts only the custom result code 54321 and reads a Region.Server from the server
        // extra. Other request codes, and results that do not match, are ignored.
        switch (requestCode) {
            // country picked
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The three extras are handed to the view as read, so any extra the picker did
                    // not set arrives as null.
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String phoneCode = data.getStringExtra("PHONE_CODE");
                    String flag = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, phoneCode, flag, false);
                }
                break;
            // region picked
            case 2:
                if (resultCode == 54321) {
                    Region.Server server = (Region.Server) data.getSerializableExtra("server");
                    view.showRegin(server);
                }
                break;
            default:
                break;
        }
    }

    public void loadServiceAgreement() {
        // The country code is read from the view at call time, so the agreement follows whichever
        // country is selected now. Tag 2 in onServiceResult marks the service agreement in both
        // outcomes.
        mAccountBusiness.queryServiceAgreement(view.getCountryCode(), new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean configBean, String apiName) {
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 2);
                L.e("RegisterPresenter", "getServiceAgreement onFailure:" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean configBean, String apiName) {

                // The value sent to the view is the config's service_url field.
                String faqUrl = configBean.getService_url();
                view.onServiceResult(true, null, faqUrl, 2);
            }
        });
    }

    public void loadPrivacyPolicy() {

        // Same flow as loadServiceAgreement, but tagged 1 for the privacy policy, and a success
        // also refreshes the cached config values before the view is told.
        mAccountBusiness.queryPrivacy(view.getCountryCode(), new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean configBean, String apiName) {

                L.e("Guide", "get netprivate error");
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 1);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean configBean, String apiName) {

                String url = configBean.getPrivacy();
                //存起来
                CommonConfigCache.set("common_config_privacy", url);

                //处理faq
                String oldFaq = CommonConfigCache.getString("common_config_faq");
                String faqFromServer = configBean.getFaq();

                // The FAQ entry is written only when it differs from the cached value.
                // TextUtils.equals treats two nulls as equal, so a null FAQ with no cached value
                // writes nothing.
                if (!TextUtils.equals(oldFaq, faqFromServer)) {
                    CommonConfigCache.set("common_config_faq", faqFromServer);
                }
                view.onServiceResult(true, null, url, 1);
            }
        });
    }

    /**
     * Sends a code for userName with the given password and code type. The result arrives later as
     * message 12 or 13 on mHandler, so the view learns the outcome only in handleMessage.
     */
    public void sendVerifyCode(String countryCode, String userName, String tempPass, final int type) {

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                Message msg = MessageFactory.createMessage(13, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

                Message msg = MessageFactory.createMessage(12);
                mHandler.sendMessage(msg);
            }
        };
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, tempPass, countryCode, type, callback);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCodeForAccount(String countryCode, String account, String pass, final int type) {
        // Same request and same 12/13 message mapping as sendVerifyCode; only the parameter names
        // differ.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, pass, countryCode, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(13, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageFactory.createMessage(12);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Maps a Business response to the same messages 12 and 13 as the SDK callbacks. On failure it
     * carries the business error code and message.
     */
    Business.ResultListener<String> sendCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String result, String url) {
            L.i("RegisterPresenter", "codeGetListene " + bizResponse.getErrorMsg() + "   "
                    + bizResponse.getErrorCode());
            Message msg = MessageFactory.createMessage(13, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String result, String url) {
            L.i("RegisterPresenter", "onSuccess");
            Message msg = MessageFactory.createMessage(12);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {

        // Both outcomes hand msg.obj to the view cast to Result, so every 12 or 13 message must
        // carry a Result or null, or the cast fails at run time.
        switch (msg.what) {
            case 12:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 13:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;

            default:
                break;
        }
        // The base presenter still receives every message, including the two handled above.
        return super.handleMessage(msg);
    }
}
