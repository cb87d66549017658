/*
 * Lists the device kinds from the cloud and starts pairing the one the user picks. Building the
 * view creates the list with an empty-state view and a DeviceConfigBusiness that asks for the
 * kinds. A click copies the kind's link modes into ConfigCache and routes to step 3, the reset
 * guide. The business object lives from view creation to onDestroyView, where it is destroyed.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;

import unnamed.ActivityRouter;
import unnamed.ConfigCache;
import unnamed.DeviceConfigBusiness;
import unnamed.DeviceKindBean;
import unnamed.ToastUtils;

/**
 * The manual-add page: the device kinds from the cloud; choosing one starts its pairing with the
 * reset guide.
 */
public class ConfigAllLeftFragment extends BaseFragment {
    private DeviceConfigBusiness business;
    private ArrayAdapter<DeviceKindBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_all_left, container, false);
        ListView list = (ListView) view.findViewById(R.id.lv_device_kinds);
        // The empty view shows while the adapter has no rows: before the request answers, after a
        // failure or when no kinds come back.
        list.setEmptyView(view.findViewById(R.id.tv_device_kinds_empty));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<DeviceKindBean>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Replaces the link modes in ConfigCache; the first one is the one step 4 later
                // hands to the Wi-Fi page.
                ConfigCache.getInstance().setLinkModeTypes(adapter.getItem(position).getLinkModes());
                ActivityRouter.route(getActivity(), 3);
            }
        });
        business = new DeviceConfigBusiness();
        business.getDeviceKinds(new Business.ResultListener<ArrayList<DeviceKindBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceKindBean> result, String apiName) {
                // A failure only toasts the message and leaves the list as it was.
                ToastUtils.showToast(getContext(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceKindBean> result, String apiName) {
                // Clear before addAll so a repeated answer replaces the rows instead of adding to
                // them.
                adapter.clear();
                adapter.addAll(result);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Released before the view goes, matching the new business object each onCreateView
        // creates.
        business.onDestroy();
        super.onDestroyView();
    }
}
