/*
 * Shows one person and forwards every action to a FaceMemberPresenter. The activity reads only
 * devId and faceType from the intent, builds the views, and lets the presenter fill them through
 * the IFaceMemberView calls. Edit and delete run from menu to presenter to dialog and back to the
 * presenter, so the presenter decides when each dialog appears, and closeActivity ends the page.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.view.IFaceMemberView;
import com.tuyasmart.stencil.bean.PanelMenuBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FaceItem;
import unnamed.FaceMemberPresenter;
import unnamed.FaceMenuBuilder;
import unnamed.ToastUtils;

/**
 * One person's page: the face's picture and name, its recognition records (the next page loads
 * when the list is scrolled to its end), and a "more" menu to rename or delete the person.
 */
public class FaceRecognitionMemberActivity extends BaseActivity implements IFaceMemberView {
    private SimpleDraweeView ivProfile;
    private TextView tvName;
    private ArrayAdapter<String> recordAdapter;
    private FaceMemberPresenter mPresenter;

    /**
     * name, profile and id are not read back by this activity; the whole intent is handed to the
     * presenter's updateProfileFromIntent, while devId and faceType are read here.
     */
    public static Intent gotoFaceMemberActivity(Context context, FaceItem faceItem, String devId, int faceType) {
        return new Intent(context, FaceRecognitionMemberActivity.class)
                .putExtra("name", faceItem.getName())
                .putExtra("profile", faceItem.getPath())
                .putExtra("id", faceItem.getId())
                .putExtra("devId", devId)
                .putExtra("faceType", faceType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Made in code, as in FaceDetectAdapter.
        ivProfile = new SimpleDraweeView(this);
        ((ViewGroup) findViewById(R.id.fl_profile)).addView(ivProfile);
        tvName = findViewById(R.id.tv_member_name);
        // Starts empty; showRecordList appends to it, so the records build up page after page.
        recordAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lvRecords = findViewById(R.id.lv_face_records);
        lvRecords.setAdapter(recordAdapter);
        lvRecords.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page when scrolling stops with the last row visible: with 20
                // rows that is position 19, equal to 20 - 1. Stopping at the end again asks again,
                // since nothing here tracks a load in progress or the last page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    mPresenter.loadFaceRecords();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        // Made after the views, so any call the presenter makes back to the view, such as
        // setProfileAndName, finds them in place.
        mPresenter = new FaceMemberPresenter(this, this, getIntent().getStringExtra("devId"));
        mPresenter.updateProfileFromIntent(getIntent());
    }

    private void showMoreMenu() {
        // texts is built in the same order as menus, so the dialog's which index picks the
        // matching PanelMenuBean.
        final List<PanelMenuBean> menus = FaceMenuBuilder.buildPersonMenus(getIntent().getIntExtra("faceType", 0));
        String[] texts = new String[menus.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = getString(menus.get(i).getStringId());
        }
        new AlertDialog.Builder(this).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ids 0 (edit) and 1 (rename) both edit the name; 2 deletes the person.
                if (menus.get(which).getId() == 2) {
                    mPresenter.onDeleteClicked();
                } else {
                    mPresenter.onEditClicked();
                }
            }
        }).show();
    }

    @Override
    public void setProfileAndName(String name, String profileUrl) {
        tvName.setText(name);
        // The SimpleDraweeView loads the picture from the given URI string.
        ivProfile.setImageURI(profileUrl);
    }

    @Override
    public void showRecordList(List<FaceRecordBean> records) {
        for (FaceRecordBean record : records) {
            // Each time becomes one line in the default locale's date and time format and time
            // zone.
            recordAdapter.add(DateFormat.getDateTimeInstance().format(new Date(record.getTime())));
        }
    }

    @Override
    public void showDeleteToast(boolean success) {
        ToastUtils.showToast(this, success ? R.string.ipc_ai_fr_record_delete_success : R.string.ipc_ai_fr_record_delete_failed);
    }

    @Override
    public void showEditDialog() {
        final EditText input = new EditText(this);
        // Prefilled with the shown name; the entered text goes to the presenter as typed, with no
        // trim or empty check here.
        input.setText(tvName.getText());
        new AlertDialog.Builder(this).setTitle(R.string.ipc_ai_fr_list_person_more_rename).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.renameFace(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void showDeleteDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.ipc_ai_fr_delete_person_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button deletes; cancel just closes the dialog.
                        mPresenter.deleteFaces();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void closeActivity() {
        // A caller that started this page for a result receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is set unconditionally in onCreate, so no null check is made here.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
