/*
 * Drives the face list page and the single-face page under Robolectric against face data seeded in
 * StubCloud. setUp fills home 5 with three faces and 36 recognition records, fills home 6 with one
 * face, and selects home 5. list and person launch a page with intent extras, then idle the main
 * looper so the stubbed cloud answers reach the views before any assertion. The faces field is the
 * same array the stub holds, so tests see the cloud's renames and deletes in it directly. more
 * opens a page's overflow menu, picks an entry by its label and returns the dialog that entry
 * opens.
 */
package com.tuya.smart.ipc.recognition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.ipc.recognition.activity.FaceListActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FaceMemberPresenter;
import unnamed.HomeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    /**
     * The home-5 face array as put into the stub; later assertions read the cloud's changes
     * through this reference.
     */
    private JSONArray faces;

    @Before
    public void setUp() {
        // Home 5 is the default, and a test switches to home 6 before opening a page to get the
        // other data set.
        HomeManager.getInstance().setHomeId(5);
        faces = new JSONArray();
        // Two faces of type 0 (Ann, Bob) and one of type 1 (Cat), so a type-0 list has exactly two
        // entries.
        faces.add(face("1", "Ann", 0));
        faces.add(face("2", "Bob", 0));
        faces.add(face("3", "Cat", 1));
        StubCloud.get().map("faces").put("5", faces);
        JSONArray other = new JSONArray();
        // Home 6 holds only a type-1 face, so its type-0 list starts empty.
        other.add(face("4", "Dan", 1));
        StubCloud.get().map("faces").put("6", other);
        JSONArray records = new JSONArray();
        // Thirty-five records for face 1, with times 0, 1000, ..., 34000: more than the 30 the
        // first page shows. The single record for face 2 shows that records are counted per face.
        for (int i = 0; i < 35; i++) {
            records.add(new JSONObject().fluentPut("faceId", "1").fluentPut("time", 1000L * i));
        }
        records.add(new JSONObject().fluentPut("faceId", "2").fluentPut("time", 5L));
        StubCloud.get().map("faceRecords").put("5", records);
    }

    private static JSONObject face(String id, String name, int type) {
        return new JSONObject().fluentPut("id", id).fluentPut("name", name).fluentPut("type", type)
                .fluentPut("path", "file:///faces/" + id + ".jpg");
    }

    /**
     * Creates, starts and resumes the list page for camera cam1, then idles the main looper so the
     * list request's answer is delivered.
     */
    private static ActivityController<FaceListActivity> list(int faceType) {
        Intent intent = new Intent().putExtra("devId", "cam1").putExtra("faceType", faceType);
        ActivityController<FaceListActivity> page = Robolectric.buildActivity(FaceListActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void knownFacesOfTheTypeShowAndATapOpensThePerson() {
        FaceListActivity page = list(0).get();
        RecyclerView grid = page.findViewById(R.id.rv_face_detect_list);
        // Only Ann and Bob match type 0; Cat is type 1. The placeholder is hidden and the title
        // carries the count.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.tv_default_title).getVisibility());
        assertEquals("Known faces (2)", page.getTitle().toString());

        // The RecyclerView lays out no children until it is measured and laid out, so it is given
        // a 480×800 frame before child views are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Child 1 is the second type-0 face in stub order, Bob.
        assertEquals("Bob", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_face_name)).getText().toString());
        grid.getChildAt(1).performClick();
        // The tap starts the member page for a result, carrying the face's id, name and path and
        // the list's face type.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FaceRecognitionMemberActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Bob", next.intent.getStringExtra("name"));
        assertEquals("2", next.intent.getStringExtra("id"));
        assertEquals("file:///faces/2.jpg", next.intent.getStringExtra("profile"));
        assertEquals(0, next.intent.getIntExtra("faceType", -1));
    }

    @Test
    public void anEmptyListShowsThePlaceholderUntilAResumeFindsFaces() {
        // Home 6 has no type-0 face, so the placeholder shows and the grid is hidden.
        HomeManager.getInstance().setHomeId(6);
        ActivityController<FaceListActivity> controller = list(0);
        FaceListActivity page = controller.get();
        TextView empty = page.findViewById(R.id.tv_default_title);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No faces yet", empty.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rv_face_detect_list).getVisibility());

        // Adds a type-0 face to the home-6 array in the stub, then pauses and resumes. The count
        // of 1 shows that resume reloads from the cloud and hides the placeholder.
        StubCloud.get().map("faces").getJSONArray("6").add(face("7", "Eve", 0));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_face_detect_list)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadToastsANetworkError() {
        // Replaces the face list API with one that always throws, so the first load takes the
        // page's error path.
        StubCloud.get().register("m.ipc.face.list", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                throw new StubCloud.CloudException("TIMEOUT", "no answer");
            }
        });
        list(0);
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the member page with the extras a list tap sends, then idles so the first page of
     * records arrives.
     */
    private static FaceRecognitionMemberActivity person(String id, String name, int faceType) {
        Intent intent = new Intent().putExtra("id", id).putExtra("name", name).putExtra("faceType", faceType)
                .putExtra("profile", "file:///faces/" + id + ".jpg").putExtra("devId", "cam1");
        FaceRecognitionMemberActivity page = Robolectric.buildActivity(FaceRecognitionMemberActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Taps the more button, clicks the menu entry with the given label, and returns the dialog
     * that the entry opens.
     */
    private static AlertDialog more(Activity page, String item) {
        page.findViewById(R.id.tv_more).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int index = java.util.Arrays.asList(menu.getItems()).indexOf(item);
        menu.clickOnItem(index);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void thePersonShowsNameAndRecordsPageByPage() {
        FaceRecognitionMemberActivity page = person("1", "Ann", 0);
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_member_name)).getText().toString());
        ListView records = page.findViewById(R.id.lv_face_records);
        // The first load shows 30 of Ann's 35 records.
        assertEquals(30, records.getAdapter().getCount());

        // The presenter is a private field, so it is read by reflection to request further pages
        // directly.
        FaceMemberPresenter presenter = ReflectionHelpers.getField(page, "mPresenter");
        // The second load adds the remaining 5. A third load finds nothing more, so the count
        // stays at 35.
        presenter.loadFaceRecords();
        ShadowLooper.idleMainLooper();
        assertEquals(35, records.getAdapter().getCount());
        presenter.loadFaceRecords();
        ShadowLooper.idleMainLooper();
        assertEquals(35, records.getAdapter().getCount());
    }

    @Test
    public void theMoreMenuOffersDeleteOnlyForOtherTypes() {
        // A type-1 face gets a two-entry menu; a type-0 face gets Edit, Rename and Delete in that
        // order.
        person("3", "Cat", 1).findViewById(R.id.tv_more).performClick();
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        person("1", "Ann", 0).findViewById(R.id.tv_more).performClick();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("Edit, Rename, Delete", android.text.TextUtils.join(", ", items));
    }

    @Test
    public void renameShowsTheNewNameOnlyWhenTheCloudTakesIt() {
        FaceRecognitionMemberActivity page = person("1", "Ann", 0);
        AlertDialog dialog = more(page, "Rename");
        ((EditText) shadowOf(dialog).getView()).setText("Anna");
        // Confirming Anna updates both the shown name and the stored entry for face 1, which is
        // index 0 of the array.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Anna", ((TextView) page.findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("Anna", faces.getJSONObject(0).getString("name"));

        // Face 9 is not in the cloud, so the update fails and the page keeps showing Zed.
        FaceRecognitionMemberActivity gone = person("9", "Zed", 0);
        dialog = more(gone, "Edit");
        ((EditText) shadowOf(dialog).getView()).setText("Zoe");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Zed", ((TextView) gone.findViewById(R.id.tv_member_name)).getText().toString());
    }

    @Test
    public void deleteClosesThePageOnlyWhenTheCloudDeletes() {
        FaceRecognitionMemberActivity page = person("2", "Bob", 0);
        // Deleting Bob finishes the page with RESULT_OK and leaves two faces, none named Bob, in
        // the stub array.
        more(page, "Delete").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(2, faces.size());
        assertFalse(faces.toJSONString().contains("Bob"));

        // A second page for the already deleted Bob: the cloud has nothing to delete, so this page
        // stays open.
        FaceRecognitionMemberActivity gone = person("2", "Bob", 0);
        more(gone, "Delete").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(gone.isFinishing());
    }
}
