/*
 * Robolectric tests drive three dialogs inside a settings activity built in setUp, tapping their
 * views and recording each callback into the calls list in the order it fires. Each test then
 * compares that list's toString with an expected sequence and checks isShowing to see which taps
 * close the dialog. JUnit makes a new instance of the class for each test, so every test starts
 * with an empty calls list.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.utils.CreateSuccessDialog;
import com.tuya.smart.homepage.utils.SetNickNameDialog;
import com.tuya.smart.login.base.utils.ModifySuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Callbacks append labels here, so comparing toString with a value such as "[edit, complete]"
     * checks both which callbacks ran and their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to show in.
        activity = Robolectric.buildActivity(FamilySettingActivity.class).setup().get();
    }

    @Test
    public void createSuccessShowsTheMessageAndReportsEditAndComplete() {
        CreateSuccessDialog dialog = new CreateSuccessDialog(activity, "Home created",
                () -> calls.add("complete"), () -> calls.add("edit"));
        dialog.show();
        assertEquals("Home created", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_edit_home).performClick();
        dialog.findViewById(R.id.btn_complete).performClick();
        // Edit is tapped before complete, so this order shows that each button reaches its own
        // callback and the two are not swapped.
        assertEquals("[edit, complete]", calls.toString());
        // Neither button tap dismisses the dialog; only the back key and the back icon are
        // expected to close it.
        assertTrue(dialog.isShowing());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        // Showing the same instance again checks that it can be reopened and then closed by the
        // iv_back icon as well.
        dialog.show();
        dialog.findViewById(R.id.iv_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modifySuccessReportsCompleteAndBackDismisses() {
        ModifySuccessDialog dialog = new ModifySuccessDialog(activity, "Password changed", () -> calls.add("confirm"));
        dialog.show();
        assertEquals("Password changed", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_complete).performClick();
        assertEquals("[confirm]", calls.toString());
        dialog.findViewById(R.id.iv_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setNickNameHandsOnTheTrimmedNameAndBack() {
        SetNickNameDialog dialog = new SetNickNameDialog(activity, new SetNickNameDialog.Listener() {
            @Override
            public void onBack() {
                calls.add("back");
            }

            @Override
            public void onComplete(String nickName) {
                // The quotes make stray spaces visible, so the typed "  Ana  " must arrive here as
                // 'Ana'.
                calls.add("'" + nickName + "'");
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("  Ana  ");
        dialog.findViewById(R.id.btn_complete).performClick();
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("['Ana', back]", calls.toString());
        // Here the back icon only reports onBack; unlike the other two dialogs, this one stays
        // open after it.
        assertTrue(dialog.isShowing());
    }
}
