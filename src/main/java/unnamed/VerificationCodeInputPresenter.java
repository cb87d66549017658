/*
 * Runs the verification-code screen: it sends and checks codes, binds a phone number or email, and
 * drives a 60-second resend countdown. Each network callback posts a numbered message to mHandler,
 * and handleMessage turns it into view work. 12 starts the countdown, 13 reports a send failure
 * and clears mIsSendind, 15 finishes a login and saves the country, and 16 to 22 go to
 * view.modelResult. After a bind succeeds, the cached user is updated and saved. The constructor
 * reads the account and country from the view and may send a code at once, and onDestroy stops the
 * countdown and the AccountBusiness instance.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;

public class VerificationCodeInputPresenter extends BasePresenter {

    /**
     * Cleared whenever a send failure is reported, in case 13 of handleMessage and in
     * notifyCodeError.
     */
    protected boolean mIsSendind;
    /**
     * At most one countdown runs at a time: startCountDown cancels the previous timer before
     * replacing it, and onDestroy cancels the last one.
     */
    private CountDownTimer mDownTimer;
    private IVertificationInputView view;
    private Activity mContext;
    /**
     * Dialling code derived in initCountryInfo from the SIM or locale country, and saved with the
     * country name after a successful login.
     */
    protected String mPhoneCode;
    private String mCountryCode;
    private String mCountryName;
    private String mAccount;
    private AccountBusiness mAccountBusiness;

    public VerificationCodeInputPresenter(Activity activity, IVertificationInputView view) {
        mContext = activity;
        this.view = view;
        // Account and country code are captured once here, and the constructor's automatic send
        // uses them.
        if (this.view != null) {
            mAccount = this.view.getUserName();
            mCountryCode = this.view.getCountryCode();
        }
        initCountryInfo();
        // Mode 3 sends a code as soon as the presenter is built, unless LoginConfig.loginMode is
        // 1. The view's mode is also passed on as the code type.
        if (this.view.getMode() == 3 &&
                LoginConfig.loginMode != 1) {
            sendVerifyCode(mCountryCode, mAccount, this.view.getMode());
        }
        // Created after the possible send, which goes through the user SDK and does not use this
        // instance.
        mAccountBusiness = new AccountBusiness();
    }

    private void initCountryInfo() {
        // The SIM country takes priority. When it is null or empty, the locale country is used
        // instead, and the name and phone code both come from whichever code was chosen.
        String countryCode = CountryUtils.getSimCountry(mContext);
        if (!TextUtils.isEmpty(countryCode)) {
            mCountryName = CountryUtils.getCountryName(countryCode);
            mPhoneCode = CountryUtils.getPhoneCode(countryCode);
        } else {
            countryCode = CountryUtils.getLocaleCountry(mContext);
            mCountryName = CountryUtils.getCountryName(countryCode);
            mPhoneCode = CountryUtils.getPhoneCode(countryCode);
        }
    }

    /**
     * Only success has an effect, posting message 12 to start the countdown; errors are only
     * logged.
     */
    private IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(12);
        }

        @Override
        public void onError(String code, String error) {
            L.i("VerificationCodeInputPresenter", "onError" + code + " " + error);
        }
    };

    Business.ResultListener<String> verifyCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String result, String url) {
            // The message's code slot carries the response's result string rather than an error
            // code.
            Message msg = MessageFactory.createMessage(17, result, bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String result, String url) {
            L.d("VerificationCodeInputPresenter", "onSuccess" + bizResponse.getResult());
            // A response can arrive through onSuccess yet carry the string result false. That case
            // is reported as message 17, like a failure, and any other result becomes 18.
            if (bizResponse.getResult().equals("false")) {
                Message msg = MessageFactory.createMessage(17, result, bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            } else {
                Message msg = MessageFactory.createMessage(18);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Failure goes through notifyCodeError so the sending flag is cleared, and success starts the
     * countdown through message 12.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String result, String url) {
            L.e("VerificationCodeInputPresenter", "codeGetListener onFailure");
            notifyCodeError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String result, String url) {
            L.d("VerificationCodeInputPresenter", "codeGetListener onSuccess" + bizResponse.getResult());
            mHandler.sendEmptyMessage(12);
        }
    };

    /**
     * 发送绑定验证码
     */
    public void sendBindVerifyCode(String countryCode, String account) {
        // Requests a binding code for the account. Success starts the countdown, and failure is
        // message 13 with the SDK's code and text.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, account, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(13, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    /**
     * 验证 绑定验证码
     */
    public void verifyCode(String mobile, String validateCode) {

        // Checks a binding code. A pass is posted as 12, which restarts the countdown, and a
        // failure as 13 with the business error.
        mAccountBusiness.verifyBindCode(mobile, validateCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String url) {

                Message msg = MessageFactory.createMessage(13, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String url) {
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Case 12 starts the countdown instead of calling the view, so a successful send shows
        // only as the disabled get-code control and its ticks. The other cases pass msg.obj to the
        // view cast to Result, so those messages must carry a Result or null.
        switch (msg.what) {
            case 12:
                L.i("VerificationCodeInputPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                startCountDown();
                break;

            case 13:
                L.i("VerificationCodeInputPresenter", "FAIL");
                view.modelResult(msg.what, (Result) msg.obj);
                mIsSendind = false;
                break;

            case 15:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_SUCCESS");
                // Login success gives the view null, then runs the shared login-success step, then
                // stores the country.
                view.modelResult(msg.what, null);
                LoginHelper.onLoginSuccess(mContext);
                saveCountryInfo();
                break;
            case 16:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;

            case 17:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 18:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_OK");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            // bind phone failed
            case 19:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            // bind phone succeeded
            case 20:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            // bind email failed
            case 21:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            // bind email succeeded
            case 22:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // The base presenter still sees every message after the cases above.
        return super.handleMessage(msg);
    }

    /**
     * Saves the country chosen in initCountryInfo, not the country code read from the view.
     */
    private void saveCountryInfo() {
        CountryPrefs.set("countryName", mCountryName);
        CountryPrefs.set("phoneCode", mPhoneCode);
    }

    /**
     * Posts the same message as an SDK send failure and also clears the flag, which handleMessage
     * clears again when case 13 runs.
     */
    protected void notifyCodeError(String code, String error) {
        Message msg = MessageFactory.createMessage(13, code, error);
        mHandler.sendMessage(msg);
        mIsSendind = false;
    }

    /**
     * Each success cancels the running timer and makes a new 60-second one that ticks once a
     * second. The view's get-code control stays disabled until onFinish.
     */
    private void startCountDown() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // 60 * 1000 ms in total with 1000 ms ticks gives roughly sixty whole-second values. For
        // example, 59400 ms remaining shows as 59.
        mDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        mDownTimer.start();
        view.disableGetValidateCode();
    }

    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division rounds down: 59999 ms shows 59, and 999 ms shows 0.
            view.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {

            view.enableGetValidateCode();
            // After re-enabling the control, the view is asked to re-check its current code input.
            view.checkValidateCode();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String countryCode, String userName, final int codeType) {
        // Sends with an empty password and the caller's code type. The results map to 12 or 13,
        // like the other send methods.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, codeType, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("VerificationCodeInputPresenter", "codeGetListene " + code + "   " + error);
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


    public void bindMobile(final String countryCode, final String mobile, String validateCode) {
        // Failure is message 19 and success is 20. The success message is posted before the local
        // user is updated.
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, mobile, validateCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(19, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(20);
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (null != user) {
                    // Only the phone code is written to the cached user.
                    // TimeStampManager.onCreated runs before saveUser persists the change, and a
                    // null user skips all three steps.
                    user.setPhoneCode(countryCode);
                    TimeStampManager.instance().onCreated();
                    TuyaHomeSdk.getUserInstance().saveUser(user);
                    L.i("VerificationCodeInputPresenter", "bindMobile success ");
                }
            }
        });
    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(String countryCode, final String email, String sid, String validateCode) {
        // Failure is 21 with the business code and message, and success is 22, after which the
        // email is stored on the cached user when one exists.
        mAccountBusiness.bindEmail(countryCode, email, sid, validateCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String url) {
                Message msg = MessageFactory.createMessage(21, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                mHandler.sendEmptyMessage(22);
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (null != user) {
                    user.setEmail(email);
                    TimeStampManager.instance().onCreated();
                    TuyaHomeSdk.getUserInstance().saveUser(user);
                    L.i("VerificationCodeInputPresenter", "bindMobile success ");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks let teardown run in any state, and cancelling the timer stops further
        // onTick and onFinish calls into the view.
        if (mAccountBusiness != null) {
            mAccountBusiness.onDestroy();
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }
}
