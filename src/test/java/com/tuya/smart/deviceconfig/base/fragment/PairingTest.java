/*
 * Walks the device-pairing screens under Robolectric against StubCloud, a fake backend whose state
 * cloud() seeds before each test. The seed defines one device kind using link mode 1, a waiting
 * scanned device for that mode, and guides for mode 1, with two steps, and mode 3, with help and
 * video links but no steps; no scanned device uses mode 2. Helpers open an activity and drain the
 * looper, check and return the next started intent, and open the reset guide for a single link
 * mode cached in ConfigCache.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceNotFoundActivity;
import com.tuya.smart.deviceconfig.base.activity.ResetDeviceActivity;
import com.tuya.smart.deviceconfig.viewutil.StepIndicator;
import com.tuya.smart.tuyaconfig.base.activity.WifiChooseActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.ConfigCache;
import unnamed.HomeManager;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    @Before
    public void cloud() {
        // fastjson's parser accepts the unquoted keys and single quotes used here; the guide map
        // is keyed by the link mode as a string.
        StubCloud.get().state().putAll(JSON.parseObject("{config_device_kinds:[{name:'Smart plug',linkModes:[1]}],"
                + "scan_devices:[{devId:'plug9',name:'Kitchen plug',linkMode:1}],"
                + "activator_guide:{'1':{stepText:'Hold the button',confirmText:'It blinks',steps:[{text:'Plug in'},{text:'Hold'}]},"
                + "'3':{stepText:'Press reset',helpUrl:'https://help.example/3',videoUrl:'https://help.example/3.mp4'}}}"));
        // Home id 5 is the value the first test expects on the bound device.
        HomeManager.getInstance().setHomeId(5);
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup brings the activity to resumed; idling then runs whatever it posted to the main
        // looper.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started; if none was started, the null result fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ResetDeviceActivity guide(int mode) {
        // Only this one mode is cached, so the guide opens for it without an incoming intent.
        ConfigCache.getInstance().setLinkModeTypes(Collections.singletonList(mode));
        return open(ResetDeviceActivity.class, null);
    }

    /** The walk: a kind, its reset guide, confirmed, Wi-Fi, and the device bound to the home closes the pages. */
    @Test
    public void aKindIsPairedThroughTheGuideAndTheWifiPage() {
        ConfigAllDMSActivity add = open(ConfigAllDMSActivity.class, null);
        // Item 0 is the only seeded kind, the plug with link mode 1.
        shadowOf((ListView) add.findViewById(R.id.lv_device_kinds)).performItemClick(0);
        ResetDeviceActivity reset = open(ResetDeviceActivity.class, next(add, ResetDeviceActivity.class));
        assertEquals("Hold the button", ((TextView) reset.findViewById(R.id.tvStep)).getText().toString());
        // Next starts disabled and becomes enabled after the confirm text is tapped. Tapping the
        // checkbox row turns it off again, and tapping the checkbox itself turns it back on before
        // Next is clicked.
        assertFalse(reset.findViewById(R.id.tvNext).isEnabled());
        reset.findViewById(R.id.tvConfirmDesc).performClick();
        assertTrue(reset.findViewById(R.id.tvNext).isEnabled());
        reset.findViewById(R.id.llCheckBox).performClick();
        assertFalse(reset.findViewById(R.id.tvNext).isEnabled());
        reset.findViewById(R.id.checkbox).performClick();
        reset.findViewById(R.id.tvNext).performClick();

        Intent wifiIntent = next(reset, WifiChooseActivity.class);
        // The guide passes link mode 1 on as config_type.
        assertEquals(1, wifiIntent.getIntExtra("config_type", -1));
        WifiChooseActivity wifi = open(WifiChooseActivity.class, wifiIntent);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("secret");
        wifi.findViewById(R.id.tv_confirm).performClick();
        // Pairing finishes through posted messages, so the looper is drained before the stub cloud
        // is checked.
        ShadowLooper.idleMainLooper();
        // The stub records the bound device with home id 5 from cloud() and the SSID typed on the
        // page.
        assertEquals(5, StubCloud.get().map("devices").getJSONObject("plug9").getLongValue("homeId"));
        assertEquals("Home", StubCloud.get().map("devices").getJSONObject("plug9").getString("ssid"));
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        // The add-device, guide and Wi-Fi pages all finish once the device is added.
        assertTrue(add.isFinishing() && reset.isFinishing() && wifi.isFinishing());
    }

    /** With steps, "switch step" shows them one a page; Next on the last goes to the Wi-Fi page. */
    @Test
    public void switchStepShowsTheStepsOneAPage() {
        ResetDeviceActivity reset = guide(1);
        // Mode 1 has no video link, so the video icon is hidden.
        assertEquals(android.view.View.GONE, reset.findViewById(R.id.ivVideo).getVisibility());
        reset.findViewById(R.id.tvSwitchStep).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = reset.getSupportFragmentManager().findFragmentById(R.id.fl_config_host);
        assertTrue(shown instanceof ResetDeviceMutiStepFragment);
        ViewPager pager = (ViewPager) reset.findViewById(R.id.mViewPager);
        StepIndicator indicator = (StepIndicator) reset.findViewById(R.id.mStepIndicator);
        // The indicator has one child per seeded step: two.
        assertEquals(2, indicator.getChildCount());
        ((ResetDeviceMutiStepFragment) shown).showPreviousStep();
        // Previous on the first page leaves the pager at 0.
        assertEquals(0, pager.getCurrentItem());
        // Next on page 0 goes through the parent fragment, moving the pager to page 1 and the
        // indicator's selection with it.
        pager.getChildAt(0).findViewById(R.id.tvStepNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected() && !indicator.getChildAt(0).isSelected());
        ((ResetDeviceMutiStepFragment) shown).showNextStep();
        // showNextStep on the last page leaves the pager at 1; only the page's own Next button
        // leaves the guide.
        assertEquals(1, pager.getCurrentItem());
        ((ResetDeviceMutiStepFragment) shown).getChildFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.tvStepNext).performClick();
        // The last page's Next, found through the child fragments, opens the Wi-Fi page.
        next(reset, WifiChooseActivity.class);
    }

    /** Without steps, "switch step" and its icon open the help page; the video icon plays the video. */
    @Test
    public void withoutStepsSwitchStepOpensHelpAndTheVideoIconPlays() {
        ResetDeviceActivity reset = guide(3);
        TextView switchStep = (TextView) reset.findViewById(R.id.tvSwitchStep);
        // With no steps, the switch-step label reads Help instead.
        assertEquals("Help", switchStep.getText().toString());
        switchStep.performClick();
        // The help page opens as a plain ACTION_VIEW intent carrying the seeded help address.
        Intent help = shadowOf(reset).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://help.example/3", help.getDataString());
        // The icon beside the label opens the same page, not an empty step-by-step page.
        reset.findViewById(R.id.ivSwitchStep).performClick();
        assertEquals("https://help.example/3", shadowOf(reset).getNextStartedActivity().getDataString());
        // Mode 3 has a video link, so the icon is shown and hands that link to the player as
        // videoUrl.
        reset.findViewById(R.id.ivVideo).performClick();
        assertEquals("https://help.example/3.mp4", next(reset, ConfigPlayVideoActivity.class).getStringExtra("videoUrl"));
    }

    private static WifiChooseActivity wifi(int type) {
        return open(WifiChooseActivity.class, new Intent().putExtra("config_type", type));
    }

    @Test
    public void wifiPageLocksARealSsidAndHandlesItsButtons() {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Robolectric's WifiManager shadow returns this connection, so the page sees a detected
        // SSID.
        WifiInfo info = new WifiInfo.Builder().setSsid("Home".getBytes()).setNetworkId(1).build();
        shadowOf(manager).setConnectionInfo(info);
        // The password cached for that SSID is what fills the password field.
        ConfigCache.getInstance().setWifi("Home", "secret");
        WifiChooseActivity page = wifi(1);
        EditText ssid = (EditText) page.findViewById(R.id.et_wifi_name);
        EditText pwd = (EditText) page.findViewById(R.id.et_wifi_pwd);
        assertEquals("Home", ssid.getText().toString());
        // A detected SSID locks the name field.
        assertFalse(ssid.isEnabled());
        assertEquals("secret", pwd.getText().toString());
        page.findViewById(R.id.iv_show_hide).performClick();
        // Each tap on the eye switches between visible and hidden password input types.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        page.findViewById(R.id.iv_show_hide).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        // An activity is registered for the Wi-Fi settings intent so the switch click has a target
        // to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_WIFI_SETTINGS), ShadowResolveInfo.newResolveInfo("Wi-Fi", "settings", "settings.Wifi"));
        page.findViewById(R.id.ec_wifi_switch).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.tv_cancel).performClick();
        assertTrue(page.isFinishing());
    }

    /** Type 0 warns once of a password over 58 characters; other types never do. */
    @Test
    public void longPasswordWarnsOnceForTypeZeroOnly() {
        // long59 is 59 copies of p, one more than the 58 allowed.
        String long59 = new String(new char[59]).replace('\0', 'p');
        EditText other = (EditText) wifi(1).findViewById(R.id.et_wifi_pwd);
        other.setText(long59);
        // Type 1 stays silent even at 59 characters.
        assertNull(ShadowToast.getLatestToast());
        EditText pwd = (EditText) wifi(0).findViewById(R.id.et_wifi_pwd);
        pwd.setText(long59.substring(1));
        // 58 characters is not over the limit, so type 0 stays silent too.
        assertNull(ShadowToast.getLatestToast());
        pwd.setText(long59);
        pwd.setText("");
        pwd.setText(long59 + "p");
        // Going over at 59, clearing the field, then going over again at 60 still counts one toast
        // on this page.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** No device waiting: confirm opens device-not-found, whose link goes back to the reset guide. */
    @Test
    public void noDeviceFoundOffersTheResetGuide() {
        // No scanned device uses mode 2, so confirming ends in device not found.
        ConfigCache.getInstance().setLinkModeTypes(Collections.singletonList(2));
        WifiChooseActivity page = wifi(2);
        ((EditText) page.findViewById(R.id.et_wifi_name)).setText("Home");
        page.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The Wi-Fi page closes as it opens the device-not-found page.
        assertTrue(page.isFinishing());
        DeviceNotFoundActivity notFound = open(DeviceNotFoundActivity.class, next(page, DeviceNotFoundActivity.class));
        TextView desc = (TextView) notFound.findViewById(R.id.tvDeviceStateDesc);
        // The description ends in a clickable span; the text from the span's start to the end is
        // the guide link.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals("See the reset guide", desc.getText().subSequence(((Spanned) desc.getText()).getSpanStart(links[0]), desc.length()).toString());
        links[0].onClick(desc);
        next(notFound, ResetDeviceActivity.class);
        // Following the link opens the reset guide and closes the device-not-found page.
        assertTrue(notFound.isFinishing());
    }
}
