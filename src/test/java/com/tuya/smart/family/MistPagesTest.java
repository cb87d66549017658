/*
 * Tests pages backed by a stub cloud whose JSON state holds the signed-in "user" and a "homes"
 * array, where each home lists members with an "accepted" flag. The add-family page, which the
 * manifest makes the launcher, trims the typed name, creates a home in that state, selects it in
 * HomeManager and opens the success page. An empty name or a missing user only shows a toast. The
 * no-family page shows one dialog per pending invitation, changes membership on reject or accept,
 * and selects a home once the user belongs to one. Cloud replies arrive through the main looper,
 * so the tests idle it after each tap.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.family.activity.AddFamilyActivityAfterRegister;
import com.tuya.smart.family.activity.AddFamilySuccessActivity;
import com.tuya.smart.family.activity.PositivoNoFamilyActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IOnResultView;
import com.tuya.smart.mistbase.MistReactPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountryPrefs;
import unnamed.HomeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MistPagesTest {
    /**
     * This is the live JSON the stub cloud reads and writes: edits made here change what the pages
     * see, and the pages' writes are checked through it.
     */
    private JSONObject state;

    @Before
    public void setUp() {
        state = StubCloud.get().state();
        // Every test starts signed in as "u1", and removing this key simulates having no session.
        state.put("user", JSON.parseObject("{\"uid\":\"u1\"}"));
    }

    /**
     * Builds the add page and types a name without submitting it.
     */
    private AddFamilyActivityAfterRegister addPage(String name) {
        AddFamilyActivityAfterRegister page = Robolectric.buildActivity(AddFamilyActivityAfterRegister.class).setup().get();
        ((EditText) page.findViewById(R.id.et_family_name)).setText(name);
        return page;
    }

    /** Taps the toolbar's finish menu: the view the page marks for automatic tests. */
    private static void tapFinish(Activity page) {
        ArrayList<View> found = new ArrayList<>();
        // The menu view is found by its content description, a string resource the page sets on
        // it, because the view is not looked up by id here.
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.auto_test_toolbar_menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws if nothing matched, so a page without the tagged menu fails at this point.
        found.get(0).performClick();
        // Idling runs the posted cloud reply and any navigation that follows from it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherCreatesTheNamedFamilyAndOpensTheSuccessPage() {
        // There is one existing home, id 2, owned by another user, so the new home must get id 3
        // and be appended at index 1.
        state.put("homes", JSON.parseArray("[{\"homeId\":2,\"name\":\"Lake\",\"members\":[{\"uid\":\"u9\",\"accepted\":true}]}]"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is this page before building the page from that
        // same intent.
        assertEquals(AddFamilyActivityAfterRegister.class.getName(), launch.getComponent().getClassName());
        Activity launched = Robolectric.buildActivity(AddFamilyActivityAfterRegister.class, launch).setup().get();
        Toolbar toolbar = (Toolbar) launched.findViewById(R.id.toolbar_top_view);
        assertEquals("Add home", toolbar.getTitle().toString());
        ((EditText) launched.findViewById(R.id.et_family_name)).setText(" Beach house ");
        tapFinish(launched);

        Intent next = shadowOf(launched).getNextStartedActivity();
        assertEquals(AddFamilySuccessActivity.class.getName(), next.getComponent().getClassName());
        FamilyBean family = (FamilyBean) next.getSerializableExtra("familyBean");
        assertEquals("Beach house", family.getFamilyName());
        // Creating a home also makes it the current home in HomeManager.
        assertEquals(family.getHomeId(), HomeManager.getInstance().getHomeId());
        // A new id is above the ids already in the cloud.
        assertEquals(3, family.getHomeId());
        JSONObject home = state.getJSONArray("homes").getJSONObject(1);
        assertEquals(family.getHomeId(), home.getLongValue("homeId"));
        // The creator, "u1", becomes the first member of the new home.
        assertEquals("u1", home.getJSONArray("members").getJSONObject(0).getString("uid"));
    }

    @Test
    public void emptyNameOrNoSessionCreatesNothingAndSaysSo() {
        // Three spaces trim to an empty name, which counts as no name.
        AddFamilyActivityAfterRegister page = addPage("   ");
        tapFinish(page);
        assertEquals("Enter a name for the home", ShadowToast.getTextOfLatestToast());
        state.remove("user");
        ((EditText) page.findViewById(R.id.et_family_name)).setText("Flat");
        tapFinish(page);
        assertEquals("Not signed in", ShadowToast.getTextOfLatestToast());
        // Neither attempt wrote a "homes" array or started any page.
        assertNull(state.get("homes"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Registered for the add page's mist layout in the result test, this controller records each
     * forwarded result as "requestCode:resultCode".
     */
    public static class ResultController extends ItemController implements IOnResultView {
        static final List<String> RESULTS = new ArrayList<>();

        public ResultController(MistItem item) {
            super(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            RESULTS.add(requestCode + ":" + resultCode);
        }
    }

    @Test
    public void activityResultsReachAControllerThatTakesThem() {
        // The controller class is registered for this page and layout before the page is built, so
        // the page creates the controller when it loads.
        MistReactPageActivity.register(AddFamilyActivityAfterRegister.class, R.layout.family_mist_add_family, ResultController.class);
        AddFamilyActivityAfterRegister page = addPage("Flat");
        Intent intent = new Intent(page, AddFamilySuccessActivity.class);
        page.startActivityForResult(intent, 7);
        // receiveResult delivers the result as if the started page had finished, and the page
        // passes it to its controller through IOnResultView.
        shadowOf(page).receiveResult(intent, 2001, null);
        assertEquals("[7:2001]", ResultController.RESULTS.toString());
    }

    /**
     * Adds a home owned by "u9" in which "u1" is listed but not yet accepted, which the no-family
     * page treats as a pending invitation.
     */
    private void invite(long homeId, String name) {
        JSONObject home = JSON.parseObject("{\"members\":[{\"uid\":\"u9\",\"accepted\":true},{\"uid\":\"u1\",\"accepted\":false}]}");
        home.put("homeId", homeId);
        home.put("name", name);
        StubCloud.get().list("homes").add(home);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog has been dismissed, so a closed invitation reads the
        // same as no dialog at all.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void noFamilyPageOffersInvitationsAndJoinsTheAcceptedFamily() {
        invite(5, "Lake");
        invite(6, "Farm");
        ActivityController<PositivoNoFamilyActivity> controller = Robolectric.buildActivity(PositivoNoFamilyActivity.class).setup();
        PositivoNoFamilyActivity page = controller.get();
        // isShowing is a static flag that is checked again after stop and destroy below.
        assertTrue(PositivoNoFamilyActivity.isShowing.get());
        assertTrue(CountryPrefs.getBoolean("is_first_in"));
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar_top_view);
        // The toolbar background must be opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) toolbar.getBackground()).getColor());
        // Lets the invitation lookup reply, which shows the first dialog.
        ShadowLooper.idleMainLooper();

        Dialog dialog = shownDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_invitation)).getText().toString().contains("Lake"));
        dialog.findViewById(R.id.btn_reject).performClick();
        ShadowLooper.idleMainLooper();
        // Rejecting removes "u1" from Lake, the home at index 0, and leaves only its owner.
        assertEquals(1, state.getJSONArray("homes").getJSONObject(0).getJSONArray("members").size());

        // After the rejection, the next invitation, Farm, is shown.
        dialog = shownDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_invitation)).getText().toString().contains("Farm"));
        dialog.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting flips u1's "accepted" flag in Farm, where u1 is at members index 1, selects
        // home 6 and leaves no dialog open.
        assertTrue(state.getJSONArray("homes").getJSONObject(1).getJSONArray("members").getJSONObject(1).getBooleanValue("accepted"));
        assertEquals(6, HomeManager.getInstance().getHomeId());
        assertNull(shownDialog());

        assertTrue(toolbar.getNavigationIcon() != null);
        page.onBackPressed();
        // Back sets result -2 but leaves the page open.
        assertEquals(-2, shadowOf(page).getResultCode());
        assertFalse(page.isFinishing());
        // Pausing and stopping keep the flag set, and only destroy clears it.
        controller.pause().stop();
        assertTrue(PositivoNoFamilyActivity.isShowing.get());
        controller.destroy();
        assertFalse(PositivoNoFamilyActivity.isShowing.get());
    }

    @Test
    public void everyOtherOutcomeReloadsAndAJoinedFamilyIsSelected() {
        invite(5, "Lake");
        ActivityController<PositivoNoFamilyActivity> controller = Robolectric.buildActivity(PositivoNoFamilyActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Cancelling the dialog instead of answering it leads to a reload that shows the Lake
        // invitation again.
        shownDialog().cancel();
        ShadowLooper.idleMainLooper();
        Dialog again = shownDialog();
        // The homes are emptied before accept, so there is nothing to join: no dialog returns and
        // the current home id stays 0.
        state.getJSONArray("homes").clear();
        again.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shownDialog());
        assertEquals(0, HomeManager.getInstance().getHomeId());
        controller.destroy();

        invite(8, "Barn");
        // This adds a home where u1 is already an accepted member, so the page selects home 3 and
        // shows no invitation, even though Barn still invites u1.
        state.getJSONArray("homes").add(JSON.parseObject("{\"homeId\":3,\"name\":\"Mine\",\"members\":[{\"uid\":\"u1\",\"accepted\":true}]}"));
        controller = Robolectric.buildActivity(PositivoNoFamilyActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(shownDialog());
        assertEquals(3, HomeManager.getInstance().getHomeId());
    }
}
