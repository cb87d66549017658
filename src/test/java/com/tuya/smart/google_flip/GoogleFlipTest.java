/*
 * Tests two account-link pages that read links, a device id and a skill name from intent extras.
 * Tapping a link view asks the stub cloud for an auth code tied to the signed-in uid and the
 * device. The page then opens the link through an ACTION_VIEW intent, with the code added as a
 * "code" query parameter. With no link or no session, nothing is opened and no code is stored.
 */
package com.tuya.smart.google_flip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.google_flip.activity.GoogleAssistantBindActivity;
import com.tuya.smart.google_flip.activity.GoogleAssistantDpLinkActivity;
import com.tuya.test.service.google_flip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleFlipTest {

    /**
     * The tests call this after the page is built, so a session is only present at tap time.
     */
    private static void signIn() {
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        StubCloud.get().state().put("user", user);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the link the page opened, checking its auth code in the cloud. */
    private static Uri tapAndOpened(Activity page, View view, String devId) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The code in the opened link is the key of its grant in the "authCodes" map, and each
        // grant holds a uid and a devId.
        JSONObject grant = StubCloud.get().map("authCodes").getJSONObject(opened.getData().getQueryParameter("code"));
        assertEquals("u1", grant.getString("uid"));
        assertEquals(devId, grant.getString("devId"));
        return opened.getData();
    }

    @Test
    public void bindPageShowsTextsRelinksConnectsMoreAndGoesBack() {
        // The relink view uses dp_link, the speech example uses other_link with the device, and
        // the skill name appears in the warning text.
        Intent intent = new Intent().putExtra("dp_link", "https://link.example/dp?lang=en")
                .putExtra("devId", "dev1").putExtra("other_link", "https://link.example/other").putExtra("skill", "Home Skill");
        GoogleAssistantBindActivity page = Robolectric.buildActivity(GoogleAssistantBindActivity.class, intent).setup().get();
        signIn();
        assertEquals(page.getString(R.string.more_connect_and_voice), text(page, R.id.tv_speech_exm));
        assertTrue(text(page, R.id.tv_warn).contains("Home Skill"));
        TextView relink = page.findViewById(R.id.tv_right_color);
        assertEquals(View.VISIBLE, relink.getVisibility());
        assertEquals("Relink", relink.getText().toString());

        // The relink tap grants a code with no device, while the speech-example tap below carries
        // "dev1".
        Uri dp = tapAndOpened(page, relink, null);
        // Clearing the query and then finding lang=en shows that the code is added beside the
        // link's existing parameters and does not replace them.
        assertEquals("https://link.example/dp", dp.buildUpon().clearQuery().build().toString());
        assertEquals("en", dp.getQueryParameter("lang"));
        // other_link has no query of its own, so the code becomes its first parameter.
        assertTrue(tapAndOpened(page, page.findViewById(R.id.tv_speech_exm), "dev1").toString().startsWith("https://link.example/other?code="));

        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkPageOpensTheLinkWithACode() {
        Intent intent = new Intent().putExtra("dp_link", "https://link.example/dp").putExtra("other_link", "https://link.example/other");
        GoogleAssistantDpLinkActivity page = Robolectric.buildActivity(GoogleAssistantDpLinkActivity.class, intent).setup().get();
        signIn();
        assertEquals(page.getString(R.string.more_connect_type), text(page, R.id.tv_more_connect));
        // With no devId extra, both grants have a null device.
        tapAndOpened(page, page.findViewById(R.id.btn_link), null);
        tapAndOpened(page, page.findViewById(R.id.tv_more_connect), null);
    }

    @Test
    public void emptyLinkOrNoSessionOpensNothing() {
        // No other_link is given, so the more-connect tap has no link, and the first tap has a
        // link but no session yet.
        Intent intent = new Intent().putExtra("dp_link", "https://link.example/dp").putExtra("devId", "dev1");
        GoogleAssistantDpLinkActivity page = Robolectric.buildActivity(GoogleAssistantDpLinkActivity.class, intent).setup().get();
        page.findViewById(R.id.btn_link).performClick();
        ShadowLooper.idleMainLooper();
        signIn();
        page.findViewById(R.id.tv_more_connect).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());
        // Neither tap created an auth code.
        assertTrue(StubCloud.get().map("authCodes").isEmpty());
    }
}
