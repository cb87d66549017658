/*
 * Abstract base activity that shows a vertical RecyclerView list of setting items through
 * CameraSettingCommonRecycleAdapter, and serves as both the adapter's item listener and the list
 * view. onCreate does its steps in order: it reads the device id from saved state and then from
 * the intent, picks the layout, registers the activity with ActivityUtils, sets the content,
 * checks the id, and builds the toolbar and list. onDestroy unregisters the activity. Subclasses
 * supply the title and may swap the layout, and they push rows through updateSettingList.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityNavigator;

public abstract class BaseListActivity extends BaseActivity implements OnItemOperateListener, IBaseListView {

    protected String mDevId;
    protected RecyclerView rv;
    protected CameraSettingCommonRecycleAdapter mAdapter;

    protected boolean isFront;
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored id is used unless the intent carries the camera extra, which overrides it in
        // checkDevId.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        int contentViewId = getContentViewId();
        // -1 is what the default getContentViewId returns, and it selects
        // camera_activity_base_list.
        if (contentViewId == -1) {
            contentViewId = R.layout.camera_activity_base_list;
        }
        ActivityUtils.attachActivity(this);
        setContentView(contentViewId);
        checkDevId();
        initTitleBar();
        initView();
    }

    private void checkDevId() {
        Intent intent = getIntent();

        // With no id from either source, both the camera activities and this activity are closed.
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        }

        // In this branch only ActivityUtils.finishCamera is called before returning; finish() is
        // not called here.
        if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        }

        // The extra takes precedence over a restored id, and the id must resolve to a device bean
        // in the home SDK data cache, or the camera and this activity are closed.
        if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
                ActivityUtils.finishCamera();
                finish();
            }

        }

    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it.
     */
    abstract String getActivityTitle();


    @Override
    protected String getPageName() {
        return "BaseListActivity";
    }


    /**
     * 子类如不使用默认layout，则实现该方法返回其他布局id
     */
    protected int getContentViewId() {
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    private void initView() {
        // This activity is passed as both context and listener, so item callbacks from every row
        // come back here.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);

        // Any custom layout from getContentViewId must also contain rv_common_list.
        rv = (RecyclerView) findViewById(R.id.rv_common_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);

        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFront is true only between onResume and onPause; subclasses read it to know whether
        // the page is in the foreground.
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> displayableItems) {
        // Replaces the whole item list and redraws every row; no per-item change is computed.
        mAdapter.setItems(displayableItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.startActivity(this, intent, 0, 0, false);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused, so repeated calls show the same instance.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
        }
        mLoading.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * Empty by default; subclasses override it when they need progress updates.
     */
    @Override
    public void onProgressChanged(String path, int itemPosition) {

    }
}
