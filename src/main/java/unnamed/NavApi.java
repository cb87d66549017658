/*
 * Bridge calls for the page's navigation bar and routing. Each call posts its own message code
 * with the page's argument for the handler's owner to carry out, so nothing here touches the UI
 * directly.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class NavApi extends BridgeApi {

    public NavApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void title(Object object, CompletionHandler<String> handler) {
        L.d("NavApi", "handleOpen " + object);
        // Codes used: title 11, cancelButtonTap 12, hideTopBar 14, showTopBar 15, topBarBgColor
        // 16, setRightUrlButton 17, gotoRouter 18, backToPage 19.
        sendResult(11, object);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object object, CompletionHandler<String> handler) {
        sendResult(12, object);
    }

    @JavascriptInterface
    public void hideTopBar(Object object, CompletionHandler<String> handler) {
        L.d("NavApi", "handleOpen " + object);
        sendResult(14, object);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object object, CompletionHandler<String> handler) {
        L.d("NavApi", "handleOpen " + object);
        sendResult(15, object);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object object, CompletionHandler<String> handler) {
        L.d("NavApi", "handleOpen " + object);
        sendResult(16, object);
        handler.complete();
    }

    @JavascriptInterface
    public void setRightUrlButton(Object object) {
        // Takes no completion handler, so the page's call gets no reply from here.
        sendResult(17, object);
    }

    @JavascriptInterface
    public void gotoRouter(Object object, CompletionHandler<String> handler) {
        sendResult(18, object);
        // Completes right after posting, before the handler's owner has acted on the message.
        handler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object object, CompletionHandler<String> handler) {
        sendResult(19, object);
        handler.complete();
    }
}
