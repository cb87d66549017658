/*
 * Shows a four-column grid of face items for one device and face type, or a text message when
 * there are none. The factory stores the type and device id as arguments. onCreateView builds the
 * views, then onViewCreated reads the arguments, wires the adapter and creates the presenter.
 * onResume asks the presenter to load faces, and the results come back through updateView.
 * updateView refills the list the adapter was given and passes it to an optional listener, and
 * tapping an item opens the member screen for a result.
 */
package com.tuya.smart.ipc.recognition.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.FaceItem;
import unnamed.FaceRecognitionFragmentPresenter;

public class FaceRecognitionFragment extends Fragment implements IFaceRecognitionFragmentView {

    private RecyclerView rvFaceList;
    private TextView tvShowNoList;
    private FaceDetectAdapter faceDetectAdapter;
    private List<FaceItem> faceDetectItems;
    private int faceType;
    private String mDevId;
    private FaceRecognitionFragmentPresenter recognitionPresenter;
    private IFaceRecognitionListener recognitionListener;


    /**
     * The bundle keys "faceType" and "deviceId" must match the keys initData reads back.
     */
    public static FaceRecognitionFragment getInstance(int faceType, String mDevId) {
        FaceRecognitionFragment fragment = new FaceRecognitionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("faceType", faceType);
        bundle.putString("deviceId", mDevId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_face_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
    }

    private void initView(View view) {
        tvShowNoList = view.findViewById(R.id.tv_default_title);
        rvFaceList = view.findViewById(R.id.rv_face_detect_list);
        rvFaceList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvFaceList.setNestedScrollingEnabled(false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing below runs, so the list, the adapter and the click handling
        // all stay unset.
        if (bundle == null) return;
        // A missing type falls back to 0, and a missing device id is null.
        faceType = bundle.getInt("faceType", 0);
        mDevId = bundle.getString("deviceId");
        // updateView refills this same list in place rather than replacing it, so the adapter
        // built on it sees the new items after notifyDataSetChanged.
        faceDetectItems = new ArrayList<>();

        faceDetectAdapter = new FaceDetectAdapter(getActivity(), faceDetectItems, FaceDetectAdapter.ListMode.CHOSE_PERSON);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {

            // Each tap starts the member screen for that face with the device id and face type,
            // using request code 0.
            @Override
            public void onItemClick(FaceItem faceItem) {
                // 进入联系人页
                ActivityNavigator.startActivityForResult(getActivity(), new Intent(FaceRecognitionMemberActivity.
                        gotoFaceMemberActivity(getActivity(), faceItem, mDevId, faceType)), 0, false);
            }
        });
        rvFaceList.setAdapter(faceDetectAdapter);
    }

    private void initPresenter() {
        // Created after initData so the presenter gets the device id and type read from the
        // arguments. onViewCreated runs before onResume, so loadFaces always has a presenter.
        recognitionPresenter = new FaceRecognitionFragmentPresenter(getContext(), this, mDevId, faceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Faces are reloaded on every resume, which also refreshes the grid after returning from
        // the member screen.
        recognitionPresenter.loadFaces();
    }

    @Override
    public void updateView(List<FaceItem> faceItems) {
        // A null or empty result only swaps the grid for the empty text. The old items stay in the
        // adapter and the listener is not called.
        if (faceItems == null || faceItems.size() ==0) {
            tvShowNoList.setVisibility(View.VISIBLE);
            tvShowNoList.setText(R.string.ipc_ai_fr_list_empty);
            rvFaceList.setVisibility(View.GONE);
            return;
        }
        tvShowNoList.setVisibility(View.GONE);
        rvFaceList.setVisibility(View.VISIBLE);
        faceDetectItems.clear();
        faceDetectItems.addAll(faceItems);

        faceDetectAdapter.notifyDataSetChanged();
        // The listener gets the adapter's own list instance, not a copy, together with the face
        // type.
        if (recognitionListener != null) {
            recognitionListener.getFaceDetectItems(faceDetectItems, faceType);
        }

    }

    public void setRecognitionListener(IFaceRecognitionListener listener) {
        this.recognitionListener = listener;
    }
}
