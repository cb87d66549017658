/*
 * Collects the Wi‑Fi SSID and password for device configuration and hands the user's choices to a
 * WifiChoosePresenter. onViewCreated reads "config_type" from the arguments, binds the views, then
 * builds the presenter with this fragment as its view and calls init. The presenter fills the
 * fields through showSSID and setWifiPass and reads them back through getSSID and getPwd. One
 * click listener sends confirm and cancel to the presenter after hiding the keyboard, opens system
 * Wi‑Fi settings, or toggles password visibility. onResume, onPause and onDestroyView keep the
 * presenter's paused state and teardown in step with the fragment lifecycle.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.WifiChoosePresenter;

/**
 * Passes itself to the presenter twice, as the context-bearing second argument and as the
 * IWifiChooseView third argument.
 */
public class ScanConfigWifiChooseFragment extends BaseFragment implements IWifiChooseView {
    private EditText mTvSsid;
    private EditText mEtPwd;
    private ImageView mWifiPassShow;
    private ImageView mWifiPassImage;
    private TextView mChangeWifiView;
    private TextView mConfirm;
    private TextView mCancel;
    /**
     * Starts false, so the password begins hidden; each clickPasswordSwitch call flips it, and
     * true means plain text is shown.
     */
    private boolean passwordOn;
    /**
     * Stays 0 when the fragment has no arguments; only the value 0 turns on the password length
     * check in initView.
     */
    private int mConfigTypeValue;
    private WifiChoosePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_scan_config_wifi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mConfigTypeValue = getArguments().getInt("config_type");
        }
        // Binding views first means every field the view methods touch is set before the presenter
        // receives this fragment.
        initView(view);
        mPresenter = new WifiChoosePresenter(getContext(), this, this, mConfigTypeValue);
        mPresenter.init(getContext());
    }


    private void initView(View view) {
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_password);
        mTvSsid = (EditText) view.findViewById(R.id.et_wifi_name);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pwd);
        // A one-element array is used because the anonymous TextWatcher cannot reassign a captured
        // local; the flag lives as long as this view.
        final boolean[] isFirst = {true}; // the too-long password hint is shown only once
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = mEtPwd.getText().toString();
                if (pwd.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.positivo_config_ty_password);

                } else {
                    mWifiPassImage.setImageResource(R.drawable.positivo_config_ty_password);

                }
                // For example, with config type 0, typing the 59th character calls
                // onPasswordTooLong once; deleting and retyping past 58 does not call it again
                // until the view is rebuilt.
                if (mConfigTypeValue == 0) {
                    if (pwd.length() > 58 && (isFirst[0])) {
                        mPresenter.onPasswordTooLong();
                        isFirst[0] = false;
                    }
                }
            }

        });
        mChangeWifiView = (TextView) view.findViewById(R.id.ec_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);
        mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(mOnClickListener);
        mWifiPassShow = (ImageView) view.findViewById(R.id.iv_show_hide);
        mWifiPassShow.setOnClickListener(mOnClickListener);
    }

    /**
     * Dispatches by view id; the keyboard is closed for confirm, switch and cancel but not for the
     * eye icon, so the user can keep typing after toggling.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                closeInputMethod();
                mPresenter.onConfirmClick();
            } else if (v.getId() == R.id.ec_wifi_switch) {
                closeInputMethod();
                useOtherWifi();
            } else if (v.getId() == R.id.tv_cancel) {
                closeInputMethod();
                mPresenter.onCancelClick();
            } else if (v.getId() == R.id.iv_show_hide) {
                clickPasswordSwitch();
            }
        }
    };

    /**
     * Switches the password field between visible and masked text and swaps the eye icon to match.
     */
    public void clickPasswordSwitch() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            mWifiPassShow.setImageResource(R.drawable.config_password_on);
            mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mWifiPassShow.setImageResource(R.drawable.config_password_off);
            mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
                    InputType.TYPE_CLASS_TEXT);

        }
        // Moves the cursor back to the end after the input type changes, but only when there is
        // text to place it after.
        if (mEtPwd.getText().length() > 0) {
            mEtPwd.setSelection(mEtPwd.getText().length());
        }
    }


    @Override
    public String getSSID() {
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }


    /**
     * Hides the soft keyboard for whichever view in the activity has focus and does nothing when
     * no view is focused; HIDE_NOT_ALWAYS leaves a keyboard the user explicitly forced open.
     */
    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(getContext().INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter gets onViewResume before its paused flag is cleared; onPause sets the flag
        // again before calling super.
        mPresenter.onViewResume();
        mPresenter.setPaused(false);

    }

    /**
     * Left empty, so a no‑Wi‑Fi state shows nothing on this screen.
     */
    @Override
    public void showNoWifi() {

    }

    @Override
    public void showSSID(String SSID) {

        // Rejects placeholder values case-insensitively, so "<UNKNOWN SSID>" also returns early
        // and leaves the SSID field editable.
        if (SSID.toLowerCase().equals("<unknown ssid>")
                || SSID.toLowerCase().equals("0x") ||
                TextUtils.isEmpty(SSID)) {
            return;
        }
        mTvSsid.setText(SSID);
        // A real SSID locks the name field against editing and moves focus to the password with
        // the cursor at its end; the change-Wi‑Fi link is then shown.
        mTvSsid.setEnabled(false);
        mTvSsid.setFocusable(false);
        mTvSsid.setFocusableInTouchMode(false);
        mEtPwd.requestFocus();
        if (!TextUtils.isEmpty(mEtPwd.getText())) {
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        }
        mChangeWifiView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showButtonLoading(boolean show) {
    }

    /**
     * Opens the system Wi‑Fi settings screen only when some activity resolves the intent;
     * otherwise nothing happens.
     */
    @Override
    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Setting the text fires the TextWatcher, so a presenter-supplied password can also trigger
     * the too-long check.
     */
    @Override
    public void setWifiPass(String pwd) {
        mEtPwd.setText(pwd);
    }

    @Override
    protected String getPageName() {
        return "ScanConfigWifiChooseFragment";
    }

    @Override
    public void onPause() {
        mPresenter.setPaused(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down before super so it finishes while the fragment's views still
        // exist.
        mPresenter.onDestroyView();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Both flags are fixed to false for this screen.
     */
    @Override
    public boolean getIsInitativeCheck() {
        return false;
    }

    @Override
    public boolean getLocationPermission() {
        return false;
    }
}
