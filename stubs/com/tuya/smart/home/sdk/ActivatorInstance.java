// Stand-in for the maker's SDK device activator: finds the devices nearby that wait to be added (the
// StubCloud's "scan_devices") and binds them to a home (into "devices", keyed by devId). Answers
// arrive on the main thread.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

import java.util.ArrayList;
import java.util.List;

public class ActivatorInstance {

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String code, String message);
    }

    /** A device nearby: wired ones are bound as found, the others join a Wi-Fi by their link mode. */
    public static class FoundDevice {
        private String devId;
        private String name;
        private boolean wired;
        private int linkMode;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isWired() {
            return wired;
        }

        public void setWired(boolean wired) {
            this.wired = wired;
        }

        public int getLinkMode() {
            return linkMode;
        }

        public void setLinkMode(int linkMode) {
            this.linkMode = linkMode;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The devices nearby that no home has yet. */
    public void scan(final Callback<List<FoundDevice>> callback) {
        final List<FoundDevice> found = new ArrayList<>();
        for (JSONObject device : unbound()) {
            found.add(device.toJavaObject(FoundDevice.class));
        }
        StubCloud.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(found);
            }
        });
    }

    /** Binds the wired device devId, found nearby, to the home; answers its devId. */
    public void bindWiredDevice(String devId, long homeId, Callback<String> callback) {
        JSONObject match = null;
        for (JSONObject device : unbound()) {
            if (device.getBooleanValue("wired") && devId != null && devId.equals(device.getString("devId"))) {
                match = device;
            }
        }
        answer(match, homeId, null, callback);
    }

    /** Hands the Wi-Fi to the first device nearby that waits in linkMode and binds it to the home. */
    public void startWifiPairing(String ssid, String password, int linkMode, long homeId, Callback<String> callback) {
        JSONObject match = null;
        for (JSONObject device : unbound()) {
            if (match == null && !device.getBooleanValue("wired") && device.getIntValue("linkMode") == linkMode) {
                match = device;
            }
        }
        answer(match, homeId, ssid, callback);
    }

    private List<JSONObject> unbound() {
        StubCloud cloud = StubCloud.get();
        JSONObject bound = cloud.map("devices");
        JSONArray nearby = cloud.list("scan_devices");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < nearby.size(); i++) {
            JSONObject device = nearby.getJSONObject(i);
            if (!bound.containsKey(device.getString("devId"))) {
                list.add(device);
            }
        }
        return list;
    }

    private void answer(final JSONObject device, long homeId, String ssid, final Callback<String> callback) {
        if (device != null) {
            JSONObject bound = new JSONObject();
            bound.putAll(device);
            bound.put("homeId", homeId);
            if (ssid != null) {
                bound.put("ssid", ssid);
            }
            StubCloud.get().map("devices").put(device.getString("devId"), bound);
        }
        StubCloud.get().post(new Runnable() {
            @Override
            public void run() {
                if (device == null) {
                    callback.onError("DEVICE_NOT_FOUND", "no such device waits to be added");
                } else {
                    callback.onSuccess(device.getString("devId"));
                }
            }
        });
    }
}
