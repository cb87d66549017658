package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/**
 * The browser page as the web page's navigator calls see it.
 */
public interface IHyBridBrowserView {
    void setTopTitle(Object title);

    void startFinish();

    void apiRequest(Object request, CompletionHandler<String> handler);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object color);
}
