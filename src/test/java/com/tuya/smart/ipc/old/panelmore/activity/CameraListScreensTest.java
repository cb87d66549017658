/*
 * Tests camera setting lists built on BaseListActivity for a device taken from the stub cloud's
 * "devices" map, where "supports" lists functions and "modes" holds their values. The night-mode
 * page shows a row for each supported function, sets the mode through an action sheet and reports
 * the outcome in a toast. The talk-mode page saves the chosen mode per device in preferences. An
 * id missing from the map finishes the open camera screens, and the last test drives the shared
 * recycler adapter with one item of each row type.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DisplayableItemFactory;
import unnamed.MenuItem2;
import unnamed.StatusItem;
import unnamed.StatusTextItem;
import unnamed.TextItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraListScreensTest {

    @Before
    public void camera() {
        // Each test starts with "cam1" supporting night mode at "0", shown as "Auto", and with no
        // isOnline field, so settings succeed unless a test sets it to false.
        StubCloud.get().map("devices").put("cam1", JSON.parseObject(
                "{\"supports\":[\"nightMode\"],\"modes\":{\"nightMode\":\"0\"}}"));
    }

    /**
     * Passes the device id under "extra_camera_uuid" and idles so the device lookup has answered
     * before the test reads the rows.
     */
    private static <T extends Activity> T start(Class<T> cls, String devId) {
        Intent intent = new Intent().putExtra("extra_camera_uuid", devId);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The list is measured and laid out at 480 by 800 on each call, so the layout manager has
     * attached current rows, including ones rebound after a data change, before the row at
     * position i is looked up.
     */
    private static View row(BaseListActivity activity, int i) {
        RecyclerView rv = activity.rv;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live modes object, so reads show what the page has written.
     */
    private static JSONObject modes() {
        return StubCloud.get().map("devices").getJSONObject("cam1").getJSONObject("modes");
    }

    /** Taps the night-mode row, picks the action sheet's item at index, returns the sheet. */
    private static Dialog chooseNightMode(NightModeActivity page, int index) {
        row(page, 0).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = (ListView) sheet.findViewById(R.id.dialog_action_sheet);
        // performItemClick needs a row view, so the adapter builds one for the index, and the
        // index also serves as position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void nightModeChoiceSetsTheCameraAndShowsTheNewValue() {
        NightModeActivity page = start(NightModeActivity.class, "cam1");
        assertEquals("Night vision", text(row(page, 0), R.id.menu_list_title));
        assertEquals("Auto", text(row(page, 0), R.id.menu_list_sub_title));
        // Index 2 writes "2", shown as "On", and the sheet closes after the choice.
        Dialog sheet = chooseNightMode(page, 2);
        assertFalse(sheet.isShowing());
        assertEquals("2", modes().getString("nightMode"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals("On", text(row(page, 0), R.id.menu_list_sub_title));
    }

    @Test
    public void nightModeOnAnOfflineCameraFailsAndKeepsTheOldValue() {
        // With isOnline false, setting the mode fails.
        StubCloud.get().map("devices").getJSONObject("cam1").put("isOnline", false);
        NightModeActivity page = start(NightModeActivity.class, "cam1");
        chooseNightMode(page, 1);
        // The index 1 attempt leaves the stored "0" and the "Auto" label in place.
        assertEquals("0", modes().getString("nightMode"));
        assertEquals("Failed, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Auto", text(row(page, 0), R.id.menu_list_sub_title));
    }

    @Test
    public void nightModeListsOnlySupportedFuncsAndTalkRowOpensTalkMode() {
        // With no supported functions and no modes, one row remains, and it opens the talk-mode
        // page for the same device.
        modes().clear();
        StubCloud.get().map("devices").getJSONObject("cam1").remove("supports");
        NightModeActivity page = start(NightModeActivity.class, "cam1");
        assertEquals(1, page.mAdapter.getItemCount());
        row(page, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TalkModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cam1", next.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void anUnknownDeviceClosesTheCameraScreens() {
        TalkModeActivity open = start(TalkModeActivity.class, "cam1");
        // Opening a screen for an id missing from "devices" finishes that screen and also the
        // talk-mode screen already open for cam1.
        NightModeActivity page = start(NightModeActivity.class, "nope");
        assertTrue(page.isFinishing());
        assertTrue(open.isFinishing());
    }

    @Test
    public void talkModeChoiceIsStoredPerDeviceAndChecked() {
        Activity host = start(NightModeActivity.class, "cam1");
        // The page is built from its own intent factory, with the night-mode page as the context.
        TalkModeActivity page = Robolectric.buildActivity(TalkModeActivity.class,
                TalkModeActivity.getGotoTalkModeActivityIntent("cam1", host)).setup().get();
        assertEquals("Two-way talk", text(row(page, 1), R.id.menu_list_title));
        row(page, 1).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping row 1, "Two-way talk", stores callmode 2 in cam1's preferences and moves the
        // check mark to it.
        assertEquals(2, new SharedPreferencesUtil(page, "cam1").getIntValue("callmode", -1));
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.INVISIBLE, row(page, 0).findViewById(R.id.iv_checked).getVisibility());
        row(page, 1).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the chosen row again keeps 2, and cam2 has no stored value, so the default -1
        // comes back.
        assertEquals(2, new SharedPreferencesUtil(page, "cam1").getIntValue("callmode", -1));
        assertEquals(-1, new SharedPreferencesUtil(page, "cam2").getIntValue("callmode", -1));
    }

    @Test
    public void eachRowTypeHasItsDelegateAndTapsFollowItsState() {
        TalkModeActivity page = start(TalkModeActivity.class, "cam1");
        final List<String> taps = new ArrayList<>();
        // A new adapter, whose listener logs each callback, replaces the page's own adapter on its
        // list.
        CameraSettingCommonRecycleAdapter adapter = new CameraSettingCommonRecycleAdapter(page, new OnItemOperateListener() {
            @Override
            public void onClick(String id) {
                taps.add("click " + id);
            }

            @Override
            public void onChecked(String id, boolean checked) {
                taps.add("check " + id + " " + checked);
            }

            @Override
            public void onProgressChanged(String path, int itemPosition) {
            }
        });
        page.rv.setAdapter(adapter);
        // The status item is built with setters so that its state can start as OFF.
        StatusItem firmware = new StatusItem();
        firmware.setId("fw");
        firmware.setPosition(MenuItem2.Position.MIDDLE);
        firmware.setState(StatusItem.ToggleState.OFF);
        // One item per row type, in this order: switch, status text, plain text and status.
        List<IDisplayableItem> items = Arrays.<IDisplayableItem>asList(
                DisplayableItemFactory.createSwitchItem("sw", "Switch", MenuItem2.Position.START, true),
                DisplayableItemFactory.createStatusTextItem("open", "Open", "x", MenuItem2.Position.MIDDLE, StatusTextItem.TextState.OFF, false),
                new TextItem("btn", "Press"), firmware);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // The switch starts on, so tapping its row reports it unchecked as "check sw false".
        row(page, 0).performClick();
        View status = row(page, 1);
        // Both the row and its check mark are tapped, yet the expected list holds a single entry
        // for this row, "check open true".
        status.performClick();
        status.findViewById(R.id.iv_checked).performClick();
        // A plain text row reports a click with its id.
        row(page, 2).performClick();
        // An OFF status marker shows, unselected, and a tap asks to switch it on.
        View marker = row(page, 3).findViewById(R.id.menu_tv_status);
        assertFalse(marker.isSelected());
        // checkedPerformClick fails on a view that is not clickable, so this also checks that the
        // marker accepts taps.
        shadowOf(marker).checkedPerformClick();
        assertEquals(Arrays.asList("check sw false", "check open true", "click btn", "check fw true"), taps);
        // A START item shows the start divider and hides the middle one.
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.menu_list_divider_start).getVisibility());
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.menu_list_divider_mid).getVisibility());
    }
}
