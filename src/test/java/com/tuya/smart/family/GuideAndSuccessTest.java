/*
 * Tests the first-run guide and the page shown after a family is created, with the shared
 * "is_first_in" preference deciding between them. Tapping the first or second guide image hides
 * it, and tapping the third clears the flag, sets result 2001 and starts the app's launch activity
 * in a new task. The success page receives a FamilyBean under "familyBean". Its complete button
 * either opens the guide for a result or finishes with 2001, depending on the flag, and its edit
 * button passes the bean on to the settings page.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.family.activity.AddFamilySuccessActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.GuideActivity;
import com.tuya.smart.family.bean.FamilyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CountryPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAndSuccessTest {

    @Test
    public void guideHidesPagesThenClearsFirstRunAndOpensEntry() {
        // The flag is set before the activity is built, so the guide starts in its first-run
        // state.
        CountryPrefs.putBoolean("is_first_in", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.iv_guide1).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.iv_guide1).getVisibility());
        guide.findViewById(R.id.iv_guide2).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.iv_guide2).getVisibility());
        guide.findViewById(R.id.iv_guide3).performClick();
        assertFalse(CountryPrefs.getBoolean("is_first_in"));
        assertEquals(2001, shadowOf(guide).getResultCode());
        Intent entry = shadowOf(guide.getApplication()).getNextStartedActivity();
        // The entry page has to start with FLAG_ACTIVITY_NEW_TASK, which is checked by masking the
        // intent's flags.
        assertTrue((entry.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The expected component comes from the package manager's launch intent rather than a
        // fixed class, so the test follows whichever activity the manifest marks as launcher.
        assertEquals(guide.getPackageManager().getLaunchIntentForPackage(guide.getPackageName()).getComponent(), entry.getComponent());
    }

    /**
     * Builds a success page for home 7, "Beach house", passing the bean as a serializable extra
     * under the key the page reads.
     */
    private AddFamilySuccessActivity success() {
        FamilyBean family = new FamilyBean();
        family.setHomeId(7);
        family.setFamilyName("Beach house");
        Intent intent = new Intent().putExtra("familyBean", family);
        return Robolectric.buildActivity(AddFamilySuccessActivity.class, intent).setup().get();
    }

    @Test
    public void successEditOpensTheFamilySettingsAndClosesEarlierPages() {
        // An earlier settings page is left open so the test can see the edit path finish pages
        // opened before it.
        Activity earlier = Robolectric.buildActivity(FamilySettingActivity.class).setup().get();
        AddFamilySuccessActivity page = success();
        page.findViewById(R.id.btn_edit_home).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilySettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Beach house", ((FamilyBean) next.getSerializableExtra("familyBean")).getFamilyName());
        assertTrue(earlier.isFinishing());
        // Building a new settings page from the started intent checks that the bean survives the
        // hop and fills tv_family_name.
        FamilySettingActivity setting = Robolectric.buildActivity(FamilySettingActivity.class, next).setup().get();
        assertEquals("Beach house", ((android.widget.TextView) setting.findViewById(R.id.tv_family_name)).getText().toString());
    }

    @Test
    public void successCompleteShowsTheGuideOnFirstRunElseFinishes() {
        CountryPrefs.putBoolean("is_first_in", true);
        AddFamilySuccessActivity page = success();
        page.findViewById(R.id.btn_complete).performClick();
        ShadowActivity.IntentForResult guide = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // With the flag set, complete starts the guide with request code 200 and keeps this page
        // open to wait for its result.
        assertEquals(200, guide.requestCode);
        assertFalse(page.isFinishing());

        // The same page is reused, and clearing the flag switches complete to setting result 2001
        // and finishing.
        CountryPrefs.putBoolean("is_first_in", false);
        page.findViewById(R.id.btn_complete).performClick();
        assertEquals(2001, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void successBackFinishes() {
        AddFamilySuccessActivity page = success();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
