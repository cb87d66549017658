/*
 * Takes a verification code that binds a phone number or email to an account, with a 60-second
 * resend countdown. getData picks the kind from the user name: an email address means email
 * binding, and anything else means phone binding with country code "55". Once every digit is
 * entered, the presenter is asked to bind, and its outcome arrives in modelResult, which shows the
 * error or runs a success path. A background executor lowers the shared index once a second and
 * redraws the resend text on the UI thread. The resend link only requests a new code when the
 * index is 0 or 60.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.LoginHelper;
import unnamed.SessionHelper;
import unnamed.SoftKeyboardUtil;
import unnamed.VerificationCodeInputPresenter;

public class PositivoBindPhoneVerificationCodeActivity extends BaseActivity implements IVertificationInputView {
    public static final String KEY_USER_NAME = "user_name";
    private static String TAG = "BindPhoneVerificationCodeActivity";
    public static final String KEY_ISLOGIN = "islogin";
    public static final String KEY_COUNTRYCODE = "countrycode";
    private VerificationCodeView verificationCodeView;

    private TextView tvErrorMsg;
    private String vertificationCode;
    private Context mContext;
    private String sendInfoPre;
    private String sendInfoUname;
    private TextView tvSendInfo;
    private String userName;

    /**
     * Size of the executor pool that drives the countdown.
     */
    private final int EXECUTOR_COUNT = 2;
    // Authentication code refresh
    private ScheduledThreadPoolExecutor mExcutor;
    /**
     * Seconds left on the resend countdown, with 60 also meaning idle. The executor thread and the
     * UI thread both write it, which is why it is volatile.
     */
    private volatile int index = 60;

    private String countryCode;
    /**
     * Unboxed by `if (isLogin)`. getData always sets it from getBooleanExtra, so it is never null
     * by the time input arrives.
     */
    private Boolean isLogin;
    boolean isPhoneType;

    private VerificationCodeInputPresenter mPresenter;
    private Handler mHandler;

    public static final String BRAZIL_CODE = "55";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity_verification_code_input_positivo);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
        // The countdown starts as soon as the screen opens, so resend stays blocked for the first
        // 60 seconds.
        disableGetValidateCode();
        mHandler = new Handler();
    }

    private void initPresenter() {
        mPresenter = new VerificationCodeInputPresenter(this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
    }

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Input shorter than the view's digit count does nothing, and the presenter is only
            // called on a full-length code.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                if (isPhoneType) {
                    mPresenter.bindMobile(countryCode, userName, vertificationCode);
                } else {
                    User user = null;
                    // For email binding the session id comes from the user stored as JSON under
                    // "json_user" when logged in, otherwise from the SDK's current user. An empty
                    // stored value returns silently, and a parse failure leaves user null, so no
                    // request is sent.
                    if (isLogin) {
                        String userInfo = StorageHelper.getStringValue("json_user","");
                        if (TextUtils.isEmpty(userInfo)) return;
                        try {
                            user = JSON.parseObject(userInfo,User.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        user = TuyaHomeSdk.getUserInstance().getUser();
                    }

                    if(null != user) {
                        mPresenter.bindEmail(countryCode, userName, user.getSid(), vertificationCode);
                    }
                }
            }
        }

        @Override
        public void deleteContent() {
        }
    };

    public void setErrorMsg(String msg) {
        tvErrorMsg.setText(msg);
        SoftKeyboardUtil.showSoftKeyboard(verificationCodeView, this);
        // A single one-second timer clears the entered digits after 1000 ms, so the wrong code
        // stays visible next to the error for a moment.
        CountDownTimer countDownTimer = new CountDownTimer(1*1000, 1*1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        };

        countDownTimer.start();
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public String getValidateCode() {
        return vertificationCode;
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // The null check stops a second schedule from starting while one runs. The runnable sets
        // mExcutor back to null when the countdown ends, which allows a restart.
        if(mExcutor ==  null){
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            // Initial delay 0 and period 1 second, so the first run happens at once and takes
            // index from 60 to 59.
            mExcutor.scheduleAtFixedRate(excutorRunnable,0,1, TimeUnit.SECONDS);
        }
    }

    /** Thread switching countdown */
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: sixty runs take index to 0, each posting a redraw that reads index
            // when it runs, showing "(59s)" down to "(0s)". The next run finds 0 and ends the
            // countdown, about 61 seconds after the start.
            if (index > 0) {
                index--;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            final String _sendInfoPre = sendInfoPre + " " + sendInfoUname + "  ";
                            final String srcString = getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            setInfoText(tvSendInfo, _sendInfoPre, srcString, false);
                        }
                    }
                });

            } else {
                // shutdownNow is called from a task of this same executor. The current run still
                // finishes, but no later runs are scheduled.
                mExcutor.shutdownNow();
                mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            final String _sendInfoPre = sendInfoPre + " " + sendInfoUname + "  ";
                            final String srcString = getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, _sendInfoPre, srcString, true);
                        }
                        // index is reset only after the clickable text is drawn. Until then it is
                        // 0, which clickListener also accepts.
                        index = 60;
                    }
                });
            }
        }
    };

    @Override
    public void setCountdown(int time) {

    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public int getMode() {
        return 4;
    }


    /**
     * Returns 1 for phone binding and 0 for email binding.
     */
    public int getPlatform() {
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean getIsPhoneType() {
        return false;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void modelResult(int what, com.tuya.smart.android.mvp.bean.Result result) {
        // Codes 19 and 21 show the result's error text, 20 runs the phone success path, 22 runs
        // the email success path, and any other code is ignored.
        switch (what) {
            case 19:
                setErrorMsg(result.getError());
                break;

            case 20:
                bindPhoneSuccess();
                break;

            case 21:
                setErrorMsg(result.getError());
                break;

            case 22:
                bindEmailSuccess();
                break;

            default:break;
        }
    }

    private void bindPhoneSuccess() {
        // login out
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.exitToLogin(mContext);
            }
        }, 500);

        // clear local session, redirect to login UI
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.clearSession();
                PositivoBindPhoneVerificationCodeActivity.this.setResult(RESULT_OK);
                ActivityNavigator.finishActivity((Activity) mContext);
            }
        }, 2000);
    }

    private void bindEmailSuccess() {
        // When logged in, the stored user is parsed, the timestamp manager is restarted and the
        // user is saved before home opens. This path neither sets a result nor finishes the
        // activity. A missing or unparsable user makes it return with nothing done.
        if (isLogin) {
            User user = null;
            String userInfo = StorageHelper.getStringValue("json_user","");
            if (TextUtils.isEmpty(userInfo)) return;
            try {
                user = JSON.parseObject(userInfo,User.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (user == null) {
                return;
            }

            // enter home
            TimeStampManager.instance().onCreated();
            TuyaHomeSdk.getUserInstance().saveUser(user);
            LoginHelper.enterHome(mContext);
            return;
        }

        // jump to login interface
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.exitToLogin(mContext);
            }
        }, 500);

        // clear local session and jump to login page
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.clearSession();
                PositivoBindPhoneVerificationCodeActivity.this.setResult(RESULT_OK);
                ActivityNavigator.finishActivity((Activity) mContext);
            }
        }, 2000);
    }

    public void setInfoText(TextView textView, String preText, String srcString, boolean isClickAble) {
        // A transparent highlight keeps a tap on the link from drawing a colored background.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanString = new SpannableString(preText + srcString);
        // The span covers only srcString. For example, a preText of length 3 and "Resend(5s)" of
        // length 10 give a span from 3 to 13.
        int startPosition = preText.length();
        int endPosition = (preText + srcString).length();
        // isClickAble only decides the color, through ResendSpan's highlighted flag. The span
        // takes taps either way, and clickListener decides whether a tap acts.
        spanString.setSpan(new ResendSpan(clickListener, isClickAble), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class ResendSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private boolean highlighted = false;

        public ResendSpan(View.OnClickListener listener, boolean highlighted) {
            this.listener = listener;
            this.highlighted = highlighted;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so the span never gets the default link color
            // or underline. It is recolored only while highlighted.
            if(highlighted) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps during the countdown are ignored. At 0 or 60 a new code is requested; a code
            // sent at 60 starts the countdown again.
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }
            // Both branches make the same sendBindVerifyCode call.
            clearErrorMsg();
            if (isPhoneType) {
                mPresenter.sendBindVerifyCode(countryCode, userName);
            } else {
                mPresenter.sendBindVerifyCode(countryCode, userName);
            }
        }
    };

    public void getData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(KEY_USER_NAME);
        // The country code is always "55". KEY_COUNTRYCODE is never read from the intent.
        countryCode = BRAZIL_CODE;
        isLogin = intent.getBooleanExtra(KEY_ISLOGIN, false);

        // Email names are shown as they are, and phone names as "55-" plus the number. For
        // example, a user name "11999" is shown as "55-11999".
        if (ValidatorUtil.isEmail(userName)) {
            isPhoneType = false;
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = userName;
        } else {
            isPhoneType = true;
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            sendInfoUname = countryCode + "-" + userName;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the page stops its countdown and its presenter.
        ScheduledThreadPoolExecutor executor = mExcutor;
        if (executor != null) {
            executor.shutdownNow();
        }
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
