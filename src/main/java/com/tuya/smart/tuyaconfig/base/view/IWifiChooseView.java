package com.tuya.smart.tuyaconfig.base.view;

/**
 * The Wi-Fi page as its presenter sees it.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void showNoWifi();

    void showSSID(String SSID);

    void showButtonLoading(boolean show);

    void useOtherWifi();

    void setWifiPass(String pwd);

    boolean getIsInitativeCheck();

    boolean getLocationPermission();
}
