package com.tuya.smart.google_flip.view;

/**
 * What GoogleFlipAuthPresenter reports: the link it opened with the auth code, or the cloud's error.
 */
public interface IGoogleFlipAuthView {

    void getGoogleFlipAuthCodeSuccess(String url);

    void getGoogleFlipAuthCodeError(String errorCode, String errorMessage);
}
