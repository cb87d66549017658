/*
 * Hosts a single FaceRecognitionFragment and listens to it: the fragment reports each face list it
 * shows, and the activity turns that list's size into the title.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.fragment.FaceRecognitionFragment;
import com.tuya.smart.ipc.recognition.fragment.IFaceRecognitionListener;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.FaceItem;

/**
 * The known faces of one type (extra "faceType", default 0) for a camera (extra "devId"); the
 * title counts them.
 */
public class FaceListActivity extends BaseActivity implements IFaceRecognitionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second list in fl_face_list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_face_list, FaceRecognitionFragment.getInstance(
                    getIntent().getIntExtra("faceType", 0), getIntent().getStringExtra("devId"))).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for restored fragments too, so the listener is set again whenever the activity is
        // rebuilt.
        if (fragment instanceof FaceRecognitionFragment) {
            ((FaceRecognitionFragment) fragment).setRecognitionListener(this);
        }
    }

    @Override
    public void getFaceDetectItems(List<FaceItem> faceItems, int faceType) {
        // Only the count is used and faceType is ignored; a list of five faces puts 5 into the
        // title string.
        setTitle(getString(R.string.ipc_ai_fr_list_title, faceItems.size()));
    }
}
