/*
 * Collects a phone number or email address to bind, enables the complete button only while the
 * text fits the chosen mode, and asks a PhoneBindPresenter to send a verification code, always
 * using country code 55. onCreate reads the mode from the intent, then builds the views, then
 * creates the presenter, and later steps use state set by earlier ones. Each edit runs
 * onTextChanged, which updates the clear icon, the error text and the button. The presenter
 * answers through the IAccountInputView callbacks, which show errors, toggle the button's loading
 * state and open the verification screen.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.KeyboardHelper;
import unnamed.PhoneBindPresenter;
import unnamed.SoftKeyboardUtil;

public class PositivoSmsLoginPhoneBindActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, IAccountInputView {
    /**
     * Used for every send and passed to the verification screen, whatever country the user picks;
     * setCountryInfo also overwrites countryCode with it.
     */
    public static final String BRAZIL_CODE = "55";
    private static final String TAG = "SmsLoginPhoneBindActivity";
    private TextView tvErrorMsg;
    private EditText edtUserName;
    private LoadingButton btnComplate;
    private RelativeLayout rlCountryCode;
    private PhoneBindPresenter mPresenter;
    private TextView tvCountryInfo;
    private TextView tvTitle;
    private ImageView imgClear;
    private String countryCode;
    private String title;
    /**
     * Trimmed account text, refreshed on each edit and each click; it stays null until one of
     * those happens.
     */
    private String username;
    private String usernmaeHint;
    private boolean isPhoneType;
    private boolean isLogin = false;
    private String countryName;

    private Context mContext;

    /**
     * Clearing the field fires onTextChanged with empty text, which hides this icon and disables
     * the button.
     */
    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtUserName.setText("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input_positivo);
        // Must be set before getData, which reads its strings through mContext.
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Runs before initView because initView shows the title and hint chosen here.
        getData();
        initView();
        initPresenter();
    }

    /**
     * Email mode is chosen only when the extra equals the localized login_email string; any other
     * value, including a missing extra, selects phone mode.
     */
    public void getData() {


        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("islogin", false)) {
                isLogin = true;
            }
            String phoneOrEmailType = intent.getStringExtra("phoneOrEmailType");
            // Calling equals on the resource string lets a null extra fall through to the phone
            // branch.
            if (mContext.getString(R.string.login_email).equals(phoneOrEmailType)) {
                isPhoneType = false;
                title = mContext.getString(R.string.ty_bind_email);
                usernmaeHint = mContext.getString(R.string.ty_input_email);
            } else {
                isPhoneType = true;
                title = mContext.getString(R.string.mobile_binding);
                usernmaeHint = mContext.getString(R.string.login_phone);
            }
        } else {
            title = mContext.getString(R.string.mobile_binding);
            usernmaeHint = mContext.getString(R.string.login_phone);
        }
    }


    private void initPresenter() {
        mPresenter = new PhoneBindPresenter(this, this);
    }


    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearClick);
        edtUserName.addTextChangedListener(this);
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        edtUserName.requestFocus();
        edtUserName.setHint(usernmaeHint);
        SoftKeyboardUtil.showSoftKeyboard(edtUserName, this);
        // The button starts enabled only if username already passes as an email or parses as a
        // long; Long.valueOf throws for null or non-numeric text, which leaves it disabled.
        if (ValidatorUtil.isEmail(username)) {
            btnComplate.setEnabled(true);
        } else {
            try {
                Long.valueOf(username);
                btnComplate.setEnabled(true);
            } catch (Exception e) {
                btnComplate.setEnabled(false);
            }
        }
        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        tvCountryInfo.setText(countryName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after the base class has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In phone mode res becomes true only for non-email text that parses as a long, so
     * "11987654321" enables the button while "abc" does not. A 20-digit number exceeds the long
     * range, throws, and also leaves it disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean res = false;
        // Any edit wipes the message that modelResult may have shown.
        clearErrorMsg();
        // Trimming lets " 123 " parse as 123 instead of failing on the spaces.
        username = s.toString().trim();
        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
            if (isPhoneType) {
                if (ValidatorUtil.isEmail(username)) {
                    res = false;
                } else {
                    try {
                        Long.valueOf(username);
                        res = true;
                    } catch (Exception e) {
                    }
                }
            } else {
                // In email mode only text accepted by ValidatorUtil.isEmail sets res.
                if (ValidatorUtil.isEmail(username)) {
                    res = true;
                } else {
                    // The parse result is ignored, so a purely numeric entry never enables the
                    // button in email mode.
                    try {
                        Long.valueOf(username);
                    } catch (Exception e) {

                    }
                }
            }
        }
        if (res) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }
    }

    /**
     * The keyboard is hidden and username re-read from the field before dispatching on the clicked
     * view's id.
     */
    @Override
    public void onClick(View v) {
        if (SoftKeyboardUtil.isSoftKeyboardShown(this)) {
            SoftKeyboardUtil.hideSoftKeyboard(edtUserName, this);
        }
        username = getAccount();
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate) {
            if (isPhoneType) {
                // Argument order differs between the two calls: the phone send takes the code
                // first, while the email send takes the account first.
                mPresenter.sendPhoneCode(BRAZIL_CODE, username);
            } else {
                mPresenter.sendEmailCode(username, BRAZIL_CODE);
            }
        }
    }

    /**
     * Only the country name is kept and shown; the code and index arguments are ignored, and
     * countryCode is always set to 55.
     */
    @Override
    public void setCountryInfo(String country, String code, String index, boolean reset) {
        L.i(TAG, "setCountryInfo" + country);
        tvCountryInfo.setText(country);
        countryCode = BRAZIL_CODE;
        countryName = country;
    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString().trim();
    }


    /**
     * Starts the verification screen with request code 1001, passing the trimmed account, code 55
     * and the login flag.
     */
    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, PositivoBindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", getAccount());
        intent.putExtra("countrycode", BRAZIL_CODE);
        intent.putExtra("islogin", isLogin);
        ActivityNavigator.startActivityForResult(this, intent, 1001, false);
    }


    @Override
    public void modelResult(int what, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only code 13 shows an error under the field; other codes are only logged.
        if (what == 13) {
            setErrorMsg(result.getError(), true);
        }
    }

    /**
     * The text is always written, but the field is only marked through KeyboardHelper when show is
     * true.
     */
    public void setErrorMsg(String text, boolean show) {
        tvErrorMsg.setText(text);
        if (show) {
            KeyboardHelper.showError(edtUserName);
        }
    }


    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean show) {
        btnComplate.setLoading(show);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean needLogin() {
        return false;
    }


    /**
     * Back reports RESULT_OK with an empty intent, then finishes through ActivityNavigator instead
     * of calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        ((Activity) mContext).setResult(Activity.RESULT_OK, resultIntent);
        ActivityNavigator.finishActivity((Activity) mContext, 1);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    /**
     * Hides the keyboard opened in initView so it does not stay up once the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SoftKeyboardUtil.isSoftKeyboardShown(this)) {
            SoftKeyboardUtil.hideSoftKeyboard(edtUserName, this);
        }
    }


    @Override
    public String getCountryCode() {
        return BRAZIL_CODE;
    }

    public int getMode() {
        return 0;
    }

    /**
     * The null check covers a destroy that happens before initPresenter has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
