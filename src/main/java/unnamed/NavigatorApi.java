/*
 * Bridge calls for navigation that act on an IHyBridBrowserView directly instead of posting
 * messages. Title, top bar visibility and colour go straight to the view, and cancelButtonTap asks
 * the view to finish. apiRequest hands the completion handler over for the view to answer.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {

    private IHyBridBrowserView mBrowserView;

    public NavigatorApi(IHyBridBrowserView browserView) {
        this.mBrowserView = browserView;
    }

    @JavascriptInterface
    public void title(Object object, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + object);
        // The raw bridge argument is passed as the title, unparsed.
        mBrowserView.setTopTitle(object);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object object, CompletionHandler<String> handler) {
        mBrowserView.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object object, CompletionHandler<String> handler) {
        // The view owns the reply here; this method does not complete the call.
        mBrowserView.apiRequest(object, handler);
    }

    @JavascriptInterface
    public void hideTopBar(Object object, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + object);
        mBrowserView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object object, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + object);
        mBrowserView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object object, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + object);
        mBrowserView.topBarBgColor(object);
        handler.complete();
    }

}
