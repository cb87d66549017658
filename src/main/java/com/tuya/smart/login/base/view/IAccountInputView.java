package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * A page where the user enters a phone number or e-mail and asks for a verification code.
 */
public interface IAccountInputView {

    /** Shows the picked country; code is its dialling code, index its region code. */
    void setCountryInfo(String country, String code, String index, boolean reset);

    String getAccount();

    String getCountryCode();

    /** Opens the page where the code that was sent is entered. */
    void gotoVertifyCodeActivity();

    void modelResult(int what, Result result);

    void btnLoading(boolean show);
}
