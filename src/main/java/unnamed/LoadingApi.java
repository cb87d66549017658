/*
 * Bridge calls that show or hide a loading indicator by posting codes 21 and 22 with the page's
 * argument, then completing the call with no value.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class LoadingApi extends BridgeApi {


    public LoadingApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void showLoading(Object object, CompletionHandler<String> handler) {
        sendResult(21, object);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object object, CompletionHandler<String> handler) {
        sendResult(22, object);
        handler.complete();
    }
}
