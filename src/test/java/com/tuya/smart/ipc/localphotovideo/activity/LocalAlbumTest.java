/*
 * Tests the local album for camera "cam1". Photos come from the camera's snapshot folder and
 * videos from its record folder, each listed newest first. A tap opens a file through a
 * FileProvider content URI, and edit mode instead selects files for a counted delete. The tests
 * write files straight into those folders, use last-modified times to set the order, and idle the
 * main looper after each step.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    /**
     * File work runs on the calling thread. FileProvider caches each authority's folders in a
     * static map, and every test has its own storage folder.
     */
    @Before
    public void setUp() throws Exception {
        // The cache is a private static field, so it is reached by reflection; if it were not
        // cleared, a later test would keep the roots of an earlier test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Trampoline runs io() work at once on the calling thread, so a load has finished before
        // the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return Schedulers.trampoline();
            }
        });
    }

    @After
    public void reset() {
        // Restores the default schedulers so the override does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Writes three bytes, creating any missing parent folders, and sets the modified time that the
     * album sorts on.
     */
    private static File file(String folder, String name, long time) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(time);
        return file;
    }

    private static LocalPhotoOrVideoActivity open() {
        Intent intent = new Intent().putExtra("extra_camera_uuid", "cam1");
        LocalPhotoOrVideoActivity album = Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, intent).setup().get();
        idle();
        return album;
    }

    /**
     * Idles three times so that work posted while idling also gets to run.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void photosShowNewestFirstAndATapOpensTheViewer() throws Exception {
        String snapshots = IPCCameraUtils.recordSnapshotPath("cam1");
        file(snapshots, "1000.png", 1000000L);
        file(snapshots, "2000.png", 2000000L);
        LocalPhotoOrVideoActivity album = open();
        RecyclerView grid = album.findViewById(R.id.rcv_photo_or_video);
        assertEquals(2, grid.getChildCount());
        // Position 0 is the newer 2000.png, as the viewer path below confirms.
        tap(grid.getChildAt(0));
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue(viewer.getData().getPath().endsWith("/2000.png"));
        // The viewer is granted read permission on the content URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void editSelectsCountsAndDeletesTheChosenPhotos() throws Exception {
        String snapshots = IPCCameraUtils.recordSnapshotPath("cam1");
        File a = file(snapshots, "a.png", 3000000L);
        File b = file(snapshots, "b.png", 2000000L);
        File c = file(snapshots, "c.png", 1000000L);
        LocalPhotoOrVideoActivity album = open();
        RecyclerView grid = album.findViewById(R.id.rcv_photo_or_video);
        Button delete = album.findViewById(R.id.camera_photo_delete_confirm);
        assertEquals(View.GONE, delete.getVisibility());
        // tv_right_color toggles edit mode: while editing it reads "Done" and the delete button
        // shows.
        tap(album.findViewById(R.id.tv_right_color));
        assertEquals("Done", ((TextView) album.findViewById(R.id.tv_right_color)).getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Newest first puts a, b and c at 0, 1 and 2, and c is tapped twice, selecting then
        // unselecting it, which leaves two selected.
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        tap(grid.getChildAt(2));
        tap(grid.getChildAt(2));
        assertEquals("Delete (2)", delete.getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_photo_select).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.iv_photo_select).getVisibility());
        // In edit mode a tap selects and does not open the viewer.
        assertEquals(null, shadowOf(album).getNextStartedActivity());
        tap(delete);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(1, grid.getChildCount());
        // After deleting, the count and selection are cleared, and only c is left.
        assertEquals("Delete", delete.getText().toString());
        tap(album.findViewById(R.id.tv_right_color));
        assertEquals(View.GONE, delete.getVisibility());
        // With edit mode off, a tap opens the viewer again.
        tap(grid.getChildAt(0));
        assertTrue(shadowOf(album).getNextStartedActivity().getData().getPath().endsWith("/c.png"));
    }

    @Test
    public void videosShowWithOrWithoutThumbnailAndDeletingAllHidesTheButton() throws Exception {
        String records = IPCCameraUtils.recordPath("cam1");
        File noThumb = file(records, "1000.mp4", 1000000L);
        File withThumb = file(records, "2000.mp4", 2000000L);
        // The thumbnail has the video's base name with .jpg in the thumbnail folder, and 1000.mp4
        // has none.
        File thumb = file(IPCCameraUtils.recordThumbnailPath("cam1"), "2000.jpg", 2000000L);
        LocalPhotoOrVideoActivity album = open();
        TabLayout tabs = album.findViewById(R.id.tl_local_album);
        // The second tab holds videos, in their own grid with their own delete button.
        tabs.getTabAt(1).select();
        idle();
        RecyclerView grid = album.findViewById(R.id.rcv_videos);
        assertEquals(2, grid.getChildCount());
        tap(grid.getChildAt(1));
        Intent player = shadowOf(album).getNextStartedActivity();
        assertEquals("video/*", player.getType());
        assertTrue(player.getData().getPath().endsWith("/1000.mp4"));

        tap(album.findViewById(R.id.tv_right_color));
        Button delete = album.findViewById(R.id.camera_video_delete_confirm);
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        assertEquals("Delete (2)", delete.getText().toString());
        tap(delete);
        assertFalse(noThumb.exists());
        assertFalse(withThumb.exists());
        // Deleting a video also removes its thumbnail.
        assertFalse(thumb.exists());
        assertEquals(0, grid.getChildCount());
        // With no videos left, the delete button hides even though edit mode was never switched
        // off.
        assertEquals(View.GONE, delete.getVisibility());
    }
}
