/*
 * Searches for nearby devices and starts adding the one the user picks. Building the view wires a
 * list to an ArrayAdapter and runs scan at once; the "again" control runs it once more. scan
 * empties the list, asks the SDK activator for found devices and fills the list and status line. A
 * click on a wired device opens its bind page for a result under REQUEST_BIND. Any other device
 * stores its link mode in ConfigCache and routes to step 3. A successful bind toasts and posts a
 * PageCloseEventModel; a failed one toasts and scans again.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.home.sdk.ActivatorInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ActivityRouter;
import unnamed.ConfigCache;
import unnamed.ToastUtils;

/**
 * The search page: lists the devices found nearby. A wired one opens its bind page for a result,
 * any other starts its pairing.
 */
public class FreeScanFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches to recognise the bind page's answer.
     */
    public static final int REQUEST_BIND = 1001;

    private TextView statusView;
    private ArrayAdapter<ActivatorInstance.FoundDevice> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_free_scan, container, false);
        statusView = (TextView) view.findViewById(R.id.tv_free_scan_status);
        ListView list = (ListView) view.findViewById(R.id.lv_free_scan);
        // Backed by a fresh ArrayList so the later clear and addAll calls can change it.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<ActivatorInstance.FoundDevice>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                onDeviceClick(adapter.getItem(position));
            }
        });
        view.findViewById(R.id.tv_free_scan_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        scan();
        return view;
    }

    private void scan() {
        statusView.setText(R.string.free_scan_searching);
        // Emptied first so a rescan replaces the old results instead of appending to them.
        adapter.clear();
        TuyaHomeSdk.getActivatorInstance().scan(new ActivatorInstance.Callback<List<ActivatorInstance.FoundDevice>>() {
            @Override
            public void onSuccess(List<ActivatorInstance.FoundDevice> result) {
                // The scan may answer after the view has been destroyed; the list and status then
                // belong to a view that is gone.
                if (getView() == null) {
                    return;
                }
                adapter.addAll(result);
                // Three devices found show free_scan_found formatted with 3; an empty result shows
                // free_scan_none.
                statusView.setText(result.isEmpty() ? getString(R.string.free_scan_none)
                        : getString(R.string.free_scan_found, result.size()));
            }

            @Override
            public void onError(String code, String message) {
                statusView.setText(message);
            }
        });
    }

    private void onDeviceClick(ActivatorInstance.FoundDevice device) {
        if (device.isWired()) {
            Intent intent = new Intent(getActivity(), FreeScanDeviceBindActivity.class);
            intent.putExtra("devId", device.getDevId());
            intent.putExtra("name", device.getName());
            // Started from the activity, which hands the result to the page it shows.
            ActivityNavigator.startActivityForResult(getActivity(), intent, REQUEST_BIND, false);
        } else {
            // A one-element list makes this device's mode the first, which is the one step 4
            // passes as config_type to the Wi-Fi page.
            ConfigCache.getInstance().setLinkModeTypes(Collections.singletonList(device.getLinkMode()));
            // Step 3 opens the reset guide, or brings back the one already open.
            ActivityRouter.route(getActivity(), 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled bind page and a result with no data.
        if (requestCode != REQUEST_BIND || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A result without the configStatus extra counts as a failure.
        if (data.getBooleanExtra("configStatus", false)) {
            ToastUtils.showToast(getContext(), R.string.config_device_added);
            TuyaSdk.getEventBus().post(new PageCloseEventModel());
        } else {
            ToastUtils.showToast(getContext(), R.string.config_device_add_failed);
            // After a failure the list is searched again so it shows the devices as they are now.
            scan();
        }
    }
}
