/*
 * Shows one device's local photos in a two-column grid and passes user actions to a
 * PhotoPresenter, which reports back through the IPhotoFragmentView methods. The device id is read
 * from the host activity in onAttach, which runs before onCreateView builds the grid and then
 * creates the presenter with that id. The host switches edit mode through changeSelectModel; in
 * edit mode a confirm button is shown, its click asks the presenter to delete the selected photos,
 * and updateDeleteFileCount relabels it with the number chosen.
 */
package com.tuya.smart.ipc.localphotovideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalPhotoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.PhotoPresenter;

public class LocalPhotoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {

    private static final String TAG = "LocalPhotoFragment";

    private RecyclerView mRvView;

    private LocalPhotoAdapter mAdapter;
    private PhotoPresenter mPresenter;
    private Button mDeleteConfirm;
    private String mDevId;

    /**
     * Row taps go straight to the presenter with the tapped bean.
     */
    private LocalPhotoAdapter.OnItemClickListener mOnItemClickListener = new LocalPhotoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(MediaBean bean) {
            mPresenter.onPhotoClick(bean);
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_photo_layout, container, false);
        // The adapter and confirm button are created before the presenter, so they already exist
        // when the presenter is built.
        initView(view);
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LocalPhotoOrVideoActivity; any other activity makes this cast throw
        // ClassCastException.
        mDevId = ((LocalPhotoOrVideoActivity) context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = view.findViewById(R.id.camera_photo_delete_confirm);
        mRvView = view.findViewById(R.id.rcv_photo_or_video);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new PhotoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalPhotoAdapter(getContext(), mOnItemClickListener);
        mRvView.setAdapter(mAdapter);

        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(manager);
    }

    @Override
    public void updateData(List<MediaBean> list) {
        mAdapter.updateData(list);
        mAdapter.notifyDataSetChanged();
        // An empty or null list hides the confirm button, but a non-empty one never shows it;
        // otherwise visibility follows changeSelectModel.
        if (list == null || list.size() ==  0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteFileCount(int count) {
        // With count 3 the label is the confirm_delete text followed by " (3)"; with 0 it is the
        // plain text. The adapter is then refreshed so selection marks redraw.
        String confirm = getString(R.string.confirm_delete);
        if (count > 0) {
            confirm += " (" + count + ")";
        }
        mDeleteConfirm.setText(confirm);
        mAdapter.notifyDataSetChanged();
    }


    public void changeSelectModel(boolean isEdting) {
        if (isEdting) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            // In edit mode this fragment is the click callback, so a tap reaches rxOnClick;
            // leaving edit mode hands null instead.
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        // The presenter is told last, after the button state matches the new mode.
        mPresenter.setEditMode(isEdting);
    }

    @Override
    public void rxOnClick(View view) {
        mPresenter.deleteSelected();
    }

    public void gotoActivity(Intent intent) {
        ActivityNavigator.startActivity(getActivity(), intent, 0, 0, false);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
