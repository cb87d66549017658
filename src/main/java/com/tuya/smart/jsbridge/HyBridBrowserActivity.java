/*
 * Turns bridge requests into handler messages so that view changes happen inside mHandler's
 * callback rather than in the bridge call. The bridge objects and this activity's
 * IHyBridBrowserView methods send a code with its argument wrapped in Result, and mHandler unwraps
 * the argument and acts. apiRequest works differently: it sends the page's call to the cloud
 * through mBusiness and answers through the bridge's CompletionHandler. onDestroy tears down
 * mBusiness and then mHandler.
 */
package com.tuya.smart.jsbridge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.app.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Map;

import unnamed.BaseRouter;
import unnamed.LoadingApi;
import unnamed.NavApi;
import unnamed.NavigatorApi;
import unnamed.SchemeApi;
import unnamed.TokenApi;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * The hybrid browser page: shows the web page of the "url" extra and registers the bridge objects
 * its JavaScript calls under the namespaces nav, navigator, loading, token and scheme. The objects'
 * requests arrive as handler codes: 11 title, 12 close, 14/15 hide/show the top bar, 16 bar colour,
 * 17 right button {"text", "url"}, 18 route {"url": target, other keys into the bundle}, 19 back,
 * 21/22 show/hide loading.
 */
public class HyBridBrowserActivity extends BaseActivity implements IHyBridBrowserView {
    private static final String TAG = "HyBridBrowserActivity";

    private DWebView mWebView;
    private View mLoading;
    private final Business mBusiness = new Business();

    /**
     * Every message must carry a Result in obj, even for codes that need no argument, or the cast
     * below fails; post always wraps, null included.
     */
    private final SafeHandler mHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object arg = ((Result) msg.obj).getObj();
            switch (msg.what) {
                case 11:
                    // String.valueOf turns any title into text; a null title shows as the word
                    // null.
                    setTitle(String.valueOf(arg));
                    break;
                case 12:
                    finish();
                    break;
                case 14:
                    mToolBar.setVisibility(View.GONE);
                    break;
                case 15:
                    mToolBar.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    try {
                        // Accepts what Color.parseColor accepts, such as #3366FF or a named
                        // colour; anything else is logged and the bar keeps its colour.
                        mToolBar.setBackgroundColor(Color.parseColor(String.valueOf(arg)));
                    } catch (IllegalArgumentException e) {
                        L.e(TAG, "bad colour " + arg);
                    }
                    break;
                case 17:
                    final JSONObject button = JSON.parseObject(String.valueOf(arg));
                    // Cleared first so the page has one right button at a time; a second code 17
                    // replaces the first.
                    mToolBar.getMenu().clear();
                    MenuItem item = mToolBar.getMenu().add(button.getString("text"));
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The button's url opens inside this web view, not in a new page.
                            mWebView.loadUrl(button.getString("url"));
                            return true;
                        }
                    });
                    break;
                case 18:
                    JSONObject route = JSON.parseObject(String.valueOf(arg));
                    Bundle bundle = new Bundle();
                    // Every key, url included, is copied into the bundle as a string:
                    // {"url":"a","id":5} gives url="a" and id="5".
                    for (Map.Entry<String, Object> entry : route.entrySet()) {
                        bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    BaseRouter.open(HyBridBrowserActivity.this, route.getString("url"), bundle, 0);
                    break;
                case 19:
                    // Steps back through the page history first and closes only when no history is
                    // left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case 21:
                    mLoading.setVisibility(View.VISIBLE);
                    break;
                case 22:
                    mLoading.setVisibility(View.GONE);
                    break;
                default:
                    // Unknown codes, such as 13 or 20, are reported as not handled.
                    return false;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsbridge_activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mLoading = findViewById(R.id.jsbridge_loading);
        mWebView = (DWebView) findViewById(R.id.jsbridge_webview);
        // JavaScript is enabled and the five namespaces are registered before the page loads, so
        // its scripts find them from the start; with no url extra the view stays empty.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptObject(new NavApi(mHandler), "nav");
        // navigator gets the activity itself rather than the handler; scheme gets both.
        mWebView.addJavascriptObject(new NavigatorApi(this), "navigator");
        mWebView.addJavascriptObject(new LoadingApi(mHandler), "loading");
        mWebView.addJavascriptObject(new TokenApi(mHandler), "token");
        mWebView.addJavascriptObject(new SchemeApi(this, mHandler), "scheme");
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void post(int what, Object arg) {
        // For example, setTopTitle("Help") sends code 11 with Result("Help"), and the handler sets
        // the title to Help.
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result(arg)));
    }

    @Override
    public void setTopTitle(Object title) {
        post(11, title);
    }

    @Override
    public void startFinish() {
        post(12, null);
    }

    @Override
    public void hideTopBar() {
        post(14, null);
    }

    @Override
    public void showTopBar() {
        post(15, null);
    }

    @Override
    public void topBarBgColor(Object color) {
        post(16, color);
    }

    /**
     * Sends the page's request {"apiName", "version", "postData"} to the cloud and answers the
     * page with a Response holding the result, or the failure.
     */
    @Override
    public void apiRequest(Object request, final CompletionHandler<String> handler) {
        // A string request is parsed as it is; any other object is first written to JSON, so both
        // forms reach the same fields.
        JSONObject json = JSON.parseObject(request instanceof String ? (String) request : JSON.toJSONString(request));
        ApiParams params = new ApiParams(json.getString("apiName"), json.getString("version"));
        JSONObject postData = json.getJSONObject("postData");
        // postData is optional; each of its entries is added unchanged.
        if (postData != null) {
            for (Map.Entry<String, Object> entry : postData.entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        // Each callback answers the page with a Response written as JSON: a failure carries
        // REQUEST_SERVER_FAIL and the server's message, and a success carries the result as data.
        mBusiness.asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                Response response = new Response();
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSON.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                Response response = new Response();
                response.setSuccess(true);
                response.setData(result);
                handler.complete(JSON.toJSONString(response));
            }
        });
    }

    @Override
    protected void onDestroy() {
        mBusiness.onDestroy();
        mHandler.destroy();
        super.onDestroy();
    }
}
