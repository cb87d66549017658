/*
 * Lists one device's local videos in a two-column grid and routes taps and deletions to a
 * VideoPresenter, which drives the view back through IPhotoFragmentView. onAttach takes the device
 * id from the host activity; onCreateView then builds the grid and adapter and finally the
 * presenter with that id. changeSelectModel, called by the host, shows or hides the delete confirm
 * button and sets the presenter's edit mode, and updateDeleteFileCount keeps the button label in
 * step with the selected count.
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
import com.tuya.smart.ipc.localphotovideo.adapter.LocalVideoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.VideoPresenter;

public class LocalVideoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {

    private static final String TAG = "LocalVideoFragment";

    private RecyclerView mRvView;

    private LocalVideoAdapter mAdapter;
    private VideoPresenter mPresenter;
    private Button mDeleteConfirm;
    private String mDevId;

    /**
     * Forwards each tapped video bean to the presenter.
     */
    private LocalVideoAdapter.OnItemClickListener mOnItemClickListener = new LocalVideoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(MediaBean bean) {
            mPresenter.onVideoClick(bean);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video_layout, container, false);
        initView(view);
        // Runs after initView so the adapter and button exist before the presenter is created.
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be LocalPhotoOrVideoActivity; the cast fails for any other host.
        // This runs before onCreateView, so mDevId is ready for initPresenter.
        mDevId = ((LocalPhotoOrVideoActivity) context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = view.findViewById(R.id.camera_video_delete_confirm);
        mRvView = view.findViewById(R.id.rcv_videos);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new VideoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalVideoAdapter(getContext(), mOnItemClickListener);
        mRvView.setAdapter(mAdapter);

        // Two columns, laid out vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(manager);
    }

    @Override
    public void updateData(List<MediaBean> list) {
        mAdapter.updateData(list);
        mAdapter.notifyDataSetChanged();
        // Only hides the button when there is nothing to delete; showing it is left to
        // changeSelectModel.
        if (list == null || list.size() ==  0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    public void changeSelectModel(boolean isEdting) {
        if (isEdting) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            // The callback is set only in edit mode; leaving edit mode passes null for it.
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        mPresenter.setEditMode(isEdting);
    }

    @Override
    public void updateDeleteFileCount(int count) {
        // For example, count 2 gives the confirm_delete text plus " (2)", and count 0 leaves the
        // plain text.
        String confirm = getString(R.string.confirm_delete);
        if (count > 0) {
            confirm += " (" + count + ")";
        }
        mDeleteConfirm.setText(confirm);
        // Redraws the rows so their selection marks match the presenter's state.
        mAdapter.notifyDataSetChanged();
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
