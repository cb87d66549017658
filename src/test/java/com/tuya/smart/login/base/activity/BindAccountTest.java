/*
 * Covers binding a phone number or email. The account page checks the input, asks the cloud for a
 * code and opens the code page for a result. The code page submits the typed code and then either
 * binds it or shows the refusal. After binding, it signs out to the app's launch activity, or goes
 * home for a user who is signing in. Cloud accounts, sent codes and the signed-in user all live in
 * StubCloud. Each code page runs its countdown on its own executor thread, so codePage records
 * every page it makes and stopCountdowns shuts those executors after each test.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    /**
     * Eleven digits, the form the account page accepts as a phone number once surrounding spaces
     * are trimmed.
     */
    private static final String PHONE = "11987654321";
    private static final String EMAIL = "ana@example.com";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every code page this test opened, kept so stopCountdowns can reach their executors.
     */
    private final List<PositivoBindPhoneVerificationCodeActivity> codePages = new ArrayList<>();

    private PositivoSmsLoginPhoneBindActivity accountPage(String type) {
        // A null type selects phone mode; the login_email string selects email mode.
        Intent intent = new Intent(app, PositivoSmsLoginPhoneBindActivity.class).putExtra("phoneOrEmailType", type);
        return Robolectric.buildActivity(PositivoSmsLoginPhoneBindActivity.class, intent).setup().get();
    }

    private PositivoBindPhoneVerificationCodeActivity codePage(String userName, boolean isLogin) {
        Intent intent = new Intent(app, PositivoBindPhoneVerificationCodeActivity.class)
                .putExtra("user_name", userName).putExtra("islogin", isLogin);
        codePages.add(Robolectric.buildActivity(PositivoBindPhoneVerificationCodeActivity.class, intent).setup().get());
        return codePages.get(codePages.size() - 1);
    }

    /** The page's countdown thread outlives the page; stopped here so it posts nothing into the next test. */
    @After
    public void stopCountdowns() throws Exception {
        // The private executor field, named exactly as the page declares it.
        Field executor = PositivoBindPhoneVerificationCodeActivity.class.getDeclaredField("mExcutor");
        executor.setAccessible(true);
        for (PositivoBindPhoneVerificationCodeActivity page : codePages) {
            ScheduledThreadPoolExecutor countdown = (ScheduledThreadPoolExecutor) executor.get(page);
            // Null for a page whose countdown never started.
            if (countdown != null) {
                countdown.shutdownNow();
                // Waits so the thread has stopped before the next test's main looper runs.
                countdown.awaitTermination(1, TimeUnit.SECONDS);
            }
        }
    }

    private static JSONObject signIn(String sid) {
        JSONObject user = new JSONObject().fluentPut("uid", "u1").fluentPut("sid", sid);
        StubCloud.get().state().put("user", user);
        return user;
    }

    /**
     * The latest code the stub sent to that account, or null if none was sent.
     */
    private static String code(String account) {
        return StubCloud.get().map("codes").getString(account);
    }

    /**
     * The code input is a view group whose second child is the EditText that takes the digits;
     * idling lets the page react to the full code.
     */
    private static void type(Activity page, String code) {
        ((EditText) ((ViewGroup) page.findViewById(R.id.verification_code)).getChildAt(1)).setText(code);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneNumberGetsABindCodeAndOpensTheCodePage() {
        PositivoSmsLoginPhoneBindActivity page = accountPage(null);
        EditText account = page.findViewById(R.id.edt_account);
        LoadingButton button = page.findViewById(R.id.btn_complate);
        assertEquals("Bind mobile number", text(page, R.id.tv_title));
        account.setText(EMAIL);
        // An email, or a number with a plus sign and spaces, keeps the button disabled; spaces
        // only around the digits are allowed.
        assertFalse(button.isEnabled());
        account.setText("+55 11 9876");
        assertFalse(button.isEnabled());
        account.setText(" " + PHONE + " ");
        assertTrue(button.isEnabled());
        assertEquals("Brazil", text(page, R.id.tv_country_info));
        // Another country shows, but the code still goes to +55.
        page.findViewById(R.id.rl_country_code).performClick();
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click position is PT's index in Locale.getISOCountries, which the dialog's rows
        // follow.
        int portugal = Arrays.asList(Locale.getISOCountries()).indexOf("PT");
        countries.performItemClick(countries, portugal, portugal);
        assertEquals("Portugal", text(page, R.id.tv_country_info));
        // The button shows loading until the cloud answer is delivered, and that answer leaves a
        // stored code for the phone number.
        button.performClick();
        assertTrue(button.isLoading());
        ShadowLooper.idleMainLooper();
        assertFalse(button.isLoading());
        assertNotNull(code(PHONE));
        // Request code 1001 and country code 55 despite the Portugal choice, with islogin false.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1001, next.requestCode);
        assertEquals(PositivoBindPhoneVerificationCodeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(PHONE, next.intent.getStringExtra("user_name"));
        assertEquals("55", next.intent.getStringExtra("countrycode"));
        assertFalse(next.intent.getBooleanExtra("islogin", true));
        // The account is bound on the code page: this page closes with its result.
        shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void emailModeTakesOnlyAnEmailAndShowsTheRefusalUnderTheField() {
        // The signed-in user already has this email, so the cloud refuses to bind it again.
        signIn("s1").put("email", EMAIL);
        PositivoSmsLoginPhoneBindActivity page = accountPage(app.getString(R.string.login_email));
        EditText account = page.findViewById(R.id.edt_account);
        LoadingButton button = page.findViewById(R.id.btn_complate);
        assertEquals("Bind email", text(page, R.id.tv_title));
        account.setText(PHONE);
        assertFalse(button.isEnabled());
        account.setText(EMAIL);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("This account is already bound", text(page, R.id.tv_error_msg));
        assertFalse(button.isLoading());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // Editing the field clears the refusal text.
        account.setText("bia@example.com");
        assertEquals("", text(page, R.id.tv_error_msg));
    }

    /** Notes a finish that comes after the page was finished already, too late for a result. */
    public static class LateFinish extends PositivoSmsLoginPhoneBindActivity {
        /**
         * True once finish has run on a page that was already finishing.
         */
        boolean late;

        @Override
        public void finish() {
            // ORed in, so a later normal finish cannot clear an earlier late one.
            late |= isFinishing();
            super.finish();
        }
    }

    @Test
    public void backReportsOkBeforeTheAccountPageCloses() {
        // Built without an intent, so phoneOrEmailType is absent.
        LateFinish page = Robolectric.buildActivity(LateFinish.class).setup().get();
        // Back must finish once, with RESULT_OK set before the page closes.
        page.onBackPressed();
        assertFalse(page.late);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void phoneCodeBindsAfterAWrongOneThenSignsOutToTheEntry() {
        // sendCode stores and returns the code the stub expects for PHONE.
        String code = StubCloud.get().sendCode(PHONE);
        PositivoBindPhoneVerificationCodeActivity page = codePage(PHONE, false);
        type(page, code);
        // No user is signed in, so even the right code is refused.
        assertEquals("Sign in first", text(page, R.id.tv_error_msg));
        // Advancing the main looper clock one second runs the work the page delayed after the
        // error, before the next input.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn("s1");
        // Five digits are not submitted, so the stored user gets no mobile.
        type(page, "12345");
        assertNull(StubCloud.get().state().getJSONObject("user").getString("mobile"));
        // Picks a six-digit code that cannot equal the real one.
        type(page, code.equals("000000") ? "111111" : "000000");
        assertEquals("The verification code is wrong", text(page, R.id.tv_error_msg));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later the wrong entry has been cleared from the input.
        assertEquals("", ((com.tuya.smart.login.base.utils.VerificationCodeView) page.findViewById(R.id.verification_code)).getInputContent());
        type(page, code);
        // The right code binds the number with country code 55 to the local user.
        assertEquals(PHONE, TuyaHomeSdk.getUserInstance().getUser().getMobile());
        assertEquals("55", TuyaHomeSdk.getUserInstance().getUser().getPhoneCode());
        // Two seconds later the page signs out, starts the app's launch activity in a new task and
        // finishes with RESULT_OK, while the cloud account keeps the mobile.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), entry.getComponent());
        assertTrue((entry.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertEquals(PHONE, StubCloud.get().map("accounts").getJSONObject("u1").getString("mobile"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emailCodeOfASigningInUserSavesTheStoredUserAndEntersHome() {
        // The page takes the signing-in user from the JSON stored under json_user.
        StubCloud.get().map("storage").put("json_user", new JSONObject().fluentPut("uid", "u2").fluentPut("sid", "s2").toJSONString());
        String code = StubCloud.get().sendCode(EMAIL);
        PositivoBindPhoneVerificationCodeActivity page = codePage(EMAIL, true);
        type(page, code);
        assertEquals("Sign in first", text(page, R.id.tv_error_msg));
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        // The cloud knows u2 from an earlier session.
        StubCloud.get().map("accounts").put("u2", new JSONObject().fluentPut("uid", "u2").fluentPut("sid", "s2"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Now that the cloud knows u2, the same code restores sid s2, binds the email and starts
        // home in a new task; the page stays open.
        type(page, code);
        assertEquals("s2", TuyaHomeSdk.getUserInstance().getUser().getSid());
        assertEquals(EMAIL, TuyaHomeSdk.getUserInstance().getUser().getEmail());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(page.isFinishing());
    }

    @Test
    public void leavingTheCodePageStopsItsCountdown() throws Exception {
        // The intent carries no islogin extra.
        Intent intent = new Intent(app, PositivoBindPhoneVerificationCodeActivity.class).putExtra("user_name", EMAIL);
        ActivityController<PositivoBindPhoneVerificationCodeActivity> page = Robolectric.buildActivity(PositivoBindPhoneVerificationCodeActivity.class, intent).setup();
        Field executor = PositivoBindPhoneVerificationCodeActivity.class.getDeclaredField("mExcutor");
        executor.setAccessible(true);
        ScheduledThreadPoolExecutor countdown = (ScheduledThreadPoolExecutor) executor.get(page.get());
        // Destroying the page must end its executor within a second.
        page.pause().stop().destroy();
        assertTrue(countdown.awaitTermination(1, TimeUnit.SECONDS));
    }

    @Test
    public void emailResendSendsACodeOnlyOnceTheCountdownEnds() throws Exception {
        PositivoBindPhoneVerificationCodeActivity page = codePage(EMAIL, false);
        TextView info = page.findViewById(R.id.tv_info_resend);
        Field index = PositivoBindPhoneVerificationCodeActivity.class.getDeclaredField("index");
        index.setAccessible(true);
        boolean tapped = false;
        boolean ended = false;
        // Polls for at most 300 × 50 ms, about 15 s of real time, because the countdown runs on
        // its own thread; each pass idles the main looper to apply what that thread posted.
        for (int i = 0; i < 300 && !ended; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            ended = info.getText().toString().endsWith("Resend");
            // While the text still shows the running countdown, a resend tap sends no code.
            if (!tapped && info.getText().toString().contains("s)")) {
                tapResend(info);
                assertNull(code(EMAIL));
                tapped = true;
            }
            // The countdown is shortened to its last second.
            int left = index.getInt(page);
            // Rewrites the counter only after the early tap, and only while it holds a value from
            // 2 to 59.
            if (tapped && !ended && left > 1 && left < 60) {
                index.setInt(page, 1);
            }
        }
        // Once the text ends in Resend, it begins with the sent message and the address, and a tap
        // now stores a new code.
        assertTrue(ended);
        assertTrue(info.getText().toString().startsWith("A verification code was sent to your email " + EMAIL));
        tapResend(info);
        assertNotNull(code(EMAIL));
    }

    /**
     * Clicks the first ClickableSpan in the text, as a tap on the resend link would, then idles so
     * the request completes.
     */
    private static void tapResend(TextView info) {
        Spanned text = (Spanned) info.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(info);
        ShadowLooper.idleMainLooper();
    }
}
