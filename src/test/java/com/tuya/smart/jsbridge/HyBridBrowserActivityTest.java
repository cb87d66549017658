/*
 * Runs the hybrid browser page under Robolectric and calls its JavaScript-facing methods by name
 * through the DWebView, as a web page would. Every call goes through call, which passes the shared
 * callback and then idles the main looper. Asynchronous answers are therefore already in answers
 * when the test reads them, and the synchronous return value is handed back as well. lastResponse
 * parses the newest answer as a Response. Sign-in state lives in StubCloud, so signIn has to run
 * before any call that needs a user.
 */
package com.tuya.smart.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.app.R;
import com.tuya.smart.jsbridge.business.bean.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's calls go through the objects the page registered on its DWebView. */
@RunWith(RobolectricTestRunner.class)
public class HyBridBrowserActivityTest {
    /**
     * Every value handed to the callback, in arrival order; an answer without a value is stored as
     * an empty string, so answers.size() counts answers of both kinds.
     */
    private final List<String> answers = new ArrayList<>();
    private final CompletionHandler<String> callback = new CompletionHandler<String>() {
        @Override
        public void complete(String retValue) {
            answers.add(retValue);
        }

        @Override
        public void complete() {
            answers.add("");
        }
    };
    private HyBridBrowserActivity page;

    private void open() {
        // The page loads the url extra into its web view; the first test checks this with
        // getLastLoadedUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyBridBrowserActivity.class).putExtra("url", "https://example.com/page");
        page = Robolectric.buildActivity(HyBridBrowserActivity.class, intent).setup().get();
    }

    private DWebView web() {
        return (DWebView) page.findViewById(R.id.jsbridge_webview);
    }

    /**
     * Returns what the bridge method returns directly, which getAppInfo uses, while answers
     * through the callback land in answers.
     */
    private Object call(String name, Object arg) {
        Object answer = web().call(name, arg, callback);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /**
     * Reads only the newest answer, so each assertion must follow the call it checks.
     */
    private Response lastResponse() {
        return JSON.parseObject(answers.get(answers.size() - 1), Response.class);
    }

    private void signIn() {
        // The user's regFrom and phoneCode come back as service and phoneCode in the app info; uid
        // u1 keys the stub's tokens and push tokens.
        StubCloud.get().state().put("user", JSON.parseObject("{\"uid\":\"u1\",\"regFrom\":2,\"phoneCode\":\"86\"}"));
    }

    @Test
    public void pageCallsSetTitleBarColourAndLoading() {
        open();
        assertEquals("https://example.com/page", shadowOf(web()).getLastLoadedUrl());
        Toolbar bar = (Toolbar) page.findViewById(R.id.toolbar_top_view);
        // The nav. and navigator. prefixes reach the same title, top bar and colour handlers.
        call("nav.title", "Offers");
        assertEquals("Offers", bar.getTitle().toString());
        call("navigator.title", "Deals");
        assertEquals("Deals", bar.getTitle().toString());
        call("nav.hideTopBar", null);
        assertEquals(View.GONE, bar.getVisibility());
        call("navigator.showTopBar", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        call("nav.topBarBgColor", "#FF0000");
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        // An unparsable colour leaves the earlier red background in place.
        call("navigator.topBarBgColor", "not a colour");
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        call("loading.showLoading", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.jsbridge_loading).getVisibility());
        call("loading.hideLoading", null);
        assertEquals(View.GONE, page.findViewById(R.id.jsbridge_loading).getVisibility());
        // Eight calls, eight answers: each of these methods answers once, including the call with
        // the bad colour.
        assertEquals(8, answers.size());
    }

    @Test
    public void backGoesBackInThePageThenClosesAndCancelCloses() {
        open();
        // With history available, back goes back one step in the web view and keeps the page open.
        // Without history, the page finishes.
        shadowOf(web()).setCanGoBack(true);
        call("nav.backToPage", null);
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web()).setCanGoBack(false);
        call("nav.backToPage", null);
        assertTrue(page.isFinishing());

        // Each cancel call gets a fresh page, since the earlier one is already finishing.
        open();
        call("nav.cancelButtonTap", null);
        assertTrue(page.isFinishing());
        open();
        call("navigator.cancelButtonTap", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void getTokenAnswersTheCloudsTokenOrItsFailure() {
        open();
        // No user is signed in yet, so the token request fails with the sign-in message.
        call("token.getToken", null);
        assertEquals(Response.REQUEST_SERVER_FAIL, lastResponse().getErrorCode());
        assertEquals("Please sign in first", lastResponse().getErrorMsg());

        signIn();
        call("token.getToken", null);
        assertTrue(lastResponse().isSuccess());
        // The stub keeps issued tokens per uid under tokens, and the answer must carry u1's token.
        String token = StubCloud.get().state().getJSONObject("tokens").getString("u1");
        assertEquals(token, ((JSONObject) lastResponse().getData()).getString("token"));

        // An API result without a token is answered as REQUEST_SERVER_NO_DATA with an empty
        // message rather than as success.
        StubCloud.get().register("jsbridge.token.get", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) {
                return new JSONObject();
            }
        });
        call("token.getToken", null);
        assertFalse(lastResponse().isSuccess());
        assertEquals(Response.REQUEST_SERVER_NO_DATA, lastResponse().getErrorCode());
        assertEquals("", lastResponse().getErrorMsg());
    }

    @Test
    public void schemeAndAppInfoDescribeTheApp() {
        signIn();
        open();
        BatteryManager battery = (BatteryManager) page.getSystemService(Context.BATTERY_SERVICE);
        // A battery capacity of 80 shows up as ele "80" in the app info.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -250000);
        call("scheme.appScheme", null);
        // appScheme answers through the callback, and this is the first answer; getAppInfo instead
        // returns its JSON string directly.
        assertEquals("tuyaSmart", JSON.parseObject(answers.get(0)).getJSONObject("data").getString("scheme"));
        JSONObject info = JSON.parseObject((String) call("scheme.getAppInfo", null));
        assertEquals("Android", info.getString("os"));
        assertEquals(page.getPackageName(), info.getString("clientId"));
        assertEquals("en", info.getString("lang"));
        assertEquals(2, info.getIntValue("service"));
        assertEquals("86", info.getString("phoneCode"));
        assertEquals("1.0", info.getString("appVersion"));
        assertEquals("80", info.getString("ele"));
    }

    @Test
    public void rightButtonLoadsItsUrlAndRouteOpensTheNamedTarget() {
        signIn();
        open();
        Toolbar bar = (Toolbar) page.findViewById(R.id.toolbar_top_view);
        // The right button's text becomes the first toolbar menu item, and activating that item
        // loads its url in the web view.
        call("nav.setRightUrlButton", JSON.parseObject("{\"text\":\"Help\",\"url\":\"https://example.com/help\"}"));
        assertEquals("Help", bar.getMenu().getItem(0).getTitle().toString());
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        assertEquals("https://example.com/help", shadowOf(web()).getLastLoadedUrl());

        // A pushAction route with action register stores a push token for the signed-in uid. The
        // two calls together leave exactly one answer.
        call("nav.gotoRouter", "{\"url\":\"pushAction\",\"action\":\"register\"}");
        assertTrue(StubCloud.get().map("pushTokens").containsValue("u1"));
        assertEquals(1, answers.size());
    }

    @Test
    public void apiRequestAnswersTheCloudsResultOrItsFailure() {
        signIn();
        open();
        // The argument may be a JSON string or a JSONObject; postData travels with the request,
        // and the result arrives as the response's data.
        call("navigator.apiRequest", "{\"apiName\":\"jsbridge.token.get\",\"version\":\"1.0\",\"postData\":{\"k\":1}}");
        assertTrue(lastResponse().isSuccess());
        assertEquals(StubCloud.get().state().getJSONObject("tokens").getString("u1"), ((JSONObject) lastResponse().getData()).getString("token"));
        // An unknown API name comes back as REQUEST_SERVER_FAIL with the cloud's error message.
        call("navigator.apiRequest", JSON.parseObject("{\"apiName\":\"no.such.api\",\"version\":\"1.0\"}"));
        assertEquals(Response.REQUEST_SERVER_FAIL, lastResponse().getErrorCode());
        assertEquals("unknown API no.such.api", lastResponse().getErrorMsg());
    }
}
