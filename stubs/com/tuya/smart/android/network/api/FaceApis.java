// Stand-in for the maker's cloud face service: the known faces of each home and their recognition
// records, kept in the StubCloud state under "faces" and "faceRecords", each an object keyed by
// home id holding an array ({id, name, path, type, encryption} and {faceId, time}).
package com.tuya.smart.android.network.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class FaceApis {

    private FaceApis() {
    }

    public static void register(StubCloud cloud) {
        cloud.register("m.ipc.face.list", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) {
                JSONArray result = new JSONArray();
                for (Object face : homeList(cloud, "faces", params)) {
                    if (((JSONObject) face).getIntValue("type") == params.getIntValue("type")) {
                        result.add(face);
                    }
                }
                return result;
            }
        });
        cloud.register("m.ipc.face.delete", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                String ids = params.getString("ids").replaceAll("[\\[\\]\\s]", "");
                Set<String> wanted = new HashSet<>(Arrays.asList(ids.split(",")));
                if (removeWhere(homeList(cloud, "faces", params), "id", wanted) == 0) {
                    throw new StubCloud.CloudException("FACE_NOT_FOUND", "no face " + ids);
                }
                return true;
            }
        });
        cloud.register("m.ipc.face.rename", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) throws StubCloud.CloudException {
                for (Object face : homeList(cloud, "faces", params)) {
                    if (params.getString("faceId").equals(((JSONObject) face).getString("id"))) {
                        ((JSONObject) face).put("name", params.getString("name"));
                        return true;
                    }
                }
                throw new StubCloud.CloudException("FACE_NOT_FOUND", "no face " + params.getString("faceId"));
            }
        });
        cloud.register("m.ipc.face.record.list", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) {
                JSONArray records = new JSONArray();
                for (Object record : homeList(cloud, "faceRecords", params)) {
                    if (params.getString("faceId").equals(((JSONObject) record).getString("faceId"))) {
                        records.add(record);
                    }
                }
                int from = Math.min(params.getIntValue("offset"), records.size());
                int to = Math.min(from + params.getIntValue("limit"), records.size());
                JSONObject result = new JSONObject();
                result.put("datas", new JSONArray(records.subList(from, to)));
                return result;
            }
        });
        cloud.register("m.ipc.face.record.delete", new StubCloud.Api() {
            @Override
            public Object call(StubCloud cloud, JSONObject params) {
                Set<String> face = new HashSet<>(Arrays.asList(params.getString("faceId")));
                return removeWhere(homeList(cloud, "faceRecords", params), "faceId", face) > 0;
            }
        });
    }

    /** The array of the request's home under key, created empty when missing. */
    private static JSONArray homeList(StubCloud cloud, String key, JSONObject params) {
        JSONObject homes = cloud.map(key);
        String homeId = params.getString("homeId");
        JSONArray list = homes.getJSONArray(homeId);
        if (list == null) {
            list = new JSONArray();
            homes.put(homeId, list);
        }
        return list;
    }

    private static int removeWhere(JSONArray list, String field, Set<String> values) {
        int removed = 0;
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            if (values.contains(((JSONObject) it.next()).getString(field))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}
