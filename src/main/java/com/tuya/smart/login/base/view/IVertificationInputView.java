package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * A page where the user enters a verification code sent to an account.
 */
public interface IVertificationInputView {

    String getUserName();

    String getCountryCode();

    /** The kind of code the page is for; the presenter asks for a code on opening in mode 3. */
    int getMode();

    String getValidateCode();

    void checkValidateCode();

    /** Called when a code was sent: the resend control waits. */
    void disableGetValidateCode();

    void enableGetValidateCode();

    void setCountdown(int seconds);

    void modelResult(int what, Result result);
}
