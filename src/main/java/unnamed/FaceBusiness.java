package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

import java.util.ArrayList;

/**
 * The cloud's face calls: the known faces of a home and their recognition records.
 */
public class FaceBusiness extends Business {

    public void getFaceList(int type, long homeId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        ApiParams apiParams = new ApiParams("m.ipc.face.list", "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("type", type);
        asyncArrayList(apiParams, AquaintanceFaceBean.class, listener);
    }

    /** ids is a bracketed list, e.g. "[4,7]". */
    public void deleteFaces(long homeId, String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("m.ipc.face.delete", "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("ids", ids);
        asyncRequestBoolean(apiParams, listener);
    }

    public void renameFace(long homeId, String name, String faceId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("m.ipc.face.rename", "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, listener);
    }

    /** Answers {"datas": [records]}: at most limit records of the face, from offset on. */
    public void loadFaceRecords(long homeId, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("m.ipc.face.record.list", "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /** Deletes the recognition records of the face; answers whether there were any. */
    public void deleteFaceRecord(long homeId, String faceId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("m.ipc.face.record.delete", "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, listener);
    }
}
