/*
 * Builds the local album screen for one camera: a two-page pager linked both ways with a two-tab
 * TabLayout, and an edit toggle in the title bar. The device id from the "extra_camera_uuid" extra
 * is kept for others to read through getDevId. Each tap on the toggle flips one editing flag and
 * passes it to every photo and video fragment the fragment manager holds at that moment.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalPagerAdapter;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalPhotoFragment;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalVideoFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The local album of a camera (extra "extra_camera_uuid"): a photo tab and a video tab, and an
 * edit toggle in the title bar that turns both grids into selection for deletion.
 */
public class LocalPhotoOrVideoActivity extends BaseActivity {

    private String mDevId;
    private boolean mEditing;
    private TextView mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        setContentView(R.layout.camera_activity_local_photo_video);
        initToolbar();
        setDisplayHomeAsUpEnabled();

        ViewPager pager = findViewById(R.id.vp_local_album);
        // Two pages, one for each tab added below.
        pager.setAdapter(new LocalPagerAdapter(getSupportFragmentManager(), 2));
        TabLayout tabs = findViewById(R.id.tl_local_album);
        tabs.addTab(tabs.newTab().setText(R.string.camera_local_photos));
        tabs.addTab(tabs.newTab().setText(R.string.camera_local_videos));
        // Both listeners are needed. The first moves the tab indicator when the user swipes, and
        // the second turns the pager when a tab is tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        mEdit = findViewById(R.id.tv_right_color);
        mEdit.setText(R.string.camera_album_edit);
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEdit();
            }
        });
    }

    private void toggleEdit() {
        mEditing = !mEditing;
        mEdit.setText(mEditing ? R.string.camera_album_done : R.string.camera_album_edit);
        // Only fragments that already exist are reached. A page the pager has not built yet misses
        // this call and does not learn the current mode from it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalPhotoFragment) {
                ((LocalPhotoFragment) fragment).changeSelectModel(mEditing);
            } else if (fragment instanceof LocalVideoFragment) {
                ((LocalVideoFragment) fragment).changeSelectModel(mEditing);
            }
        }
    }

    public String getDevId() {
        return mDevId;
    }
}
