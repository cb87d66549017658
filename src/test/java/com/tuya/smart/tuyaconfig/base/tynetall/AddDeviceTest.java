/*
 * Robolectric tests of the add-device page ConfigAllDMSActivity, run against the in-memory
 * StubCloud, which is seeded before each test with one device kind and two scanned devices. Each
 * test builds the page and runs the main looper so that the posted cloud answers arrive, then
 * drives the page by clicks. The free-scan tests launch FreeScanDeviceBindActivity themselves with
 * the intent the page started for a result. They then hand its result back to the page and check
 * the toast, whether the page finishes and the device stored in the cloud.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Before
    public void cloud() {
        // putAll replaces only these two top-level keys, so each test starts with the same kinds
        // and scan list; other keys, such as "devices", are left as they are.
        StubCloud.get().state().putAll(JSON.parseObject("{config_device_kinds:[{name:'Smart plug',linkModes:[1]}],"
                + "scan_devices:[{devId:'gw1',name:'Wired gateway',wired:true},{devId:'plug9',name:'Kitchen plug',linkMode:1}]}"));
        // Home 5 is the id the bind flow is expected to write into the bound device's record, as
        // the free-scan test checks.
        HomeManager.getInstance().setHomeId(5);
    }

    private ConfigAllDMSActivity open() {
        // setup() takes the activity through create, start and resume; the cloud answers are
        // posted to the main looper, so the lists fill only after it is idled.
        ConfigAllDMSActivity page = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static void tapItem(ListView list, int position) {
        // performItemClick fires the list's item click listener for that position, as a user tap
        // would.
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void tabsSwitchPagesAndAPageCloseEventFinishes() {
        ConfigAllDMSActivity page = open();
        ScrollViewPager pager = (ScrollViewPager) page.findViewById(R.id.viewpager_scroll);
        // The first device-kind item's toString gives the seeded kind's name.
        assertEquals("Smart plug", ((ListView) page.findViewById(R.id.lv_device_kinds)).getItemAtPosition(0).toString());
        page.findViewById(R.id.tv_search_add_device_mode).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.tv_config_device_hand_add).performClick();
        assertEquals(0, pager.getCurrentItem());
        // isFinishing is checked right after the post with no looper idling, so the page must
        // handle the close event while it is posted.
        com.tuya.smart.sdk.TuyaSdk.getEventBus().post(new com.tuyasmart.stencil.event.type.PageCloseEventModel());
        assertTrue(page.isFinishing());
    }

    /** Free scan: a wired device opens its bind page for a result; the bound device closes the add-device page. */
    @Test
    public void freeScanBindsAWiredDeviceToTheCurrentHome() {
        ConfigAllDMSActivity page = open();
        page.findViewById(R.id.tv_search_add_device_mode).performClick();
        ListView found = (ListView) page.findViewById(R.id.lv_free_scan);
        // Both seeded scan devices are listed, and position 0 is gw1, the wired one.
        assertEquals(2, found.getCount());
        tapItem(found, 0);
        // The page's startActivityForResult call is recorded by the shadow; its intent is reused
        // below to run the bind page.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FreeScanDeviceBindActivity.class.getName(), started.intent.getComponent().getClassName());

        Intent result = bind(started.intent);
        assertTrue(result.getBooleanExtra("configStatus", false));
        assertEquals("gw1", result.getStringExtra("configId"));
        // The cloud keeps devices under "devices", keyed by devId.
        JSONObject device = StubCloud.get().map("devices").getJSONObject("gw1");
        assertEquals(5, device.getLongValue("homeId"));

        // This delivers the result to the page's onActivityResult, as if the bind page had
        // returned.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** A device no longer waiting (bound meanwhile) fails: RESULT_OK with configStatus false, and the list is searched again. */
    @Test
    public void bindingADeviceThatIsGoneReportsFailure() {
        ConfigAllDMSActivity page = open();
        page.findViewById(R.id.tv_search_add_device_mode).performClick();
        tapItem((ListView) page.findViewById(R.id.lv_free_scan), 0);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Overwrites gw1's stored record with an empty object before the bind page runs; under
        // this state the bind is expected to fail.
        StubCloud.get().map("devices").put("gw1", new JSONObject());

        Intent result = bind(started.intent);
        assertFalse(result.getBooleanExtra("configStatus", true));
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The repeated search is answered through the main looper, so it must be idled before the
        // list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Adding the device failed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The repeated search yields one device where two were seeded.
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_free_scan)).getCount());
    }

    /**
     * Runs the bind page with the page's intent and lets its cloud calls finish. It must close
     * itself with RESULT_OK on both success and failure, and its result intent carries
     * configStatus and, on success, configId.
     */
    private static Intent bind(Intent intent) {
        FreeScanDeviceBindActivity bind = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        return shadowOf(bind).getResultIntent();
    }
}
