/*
 * Presents the face-recognition main screen. It holds a FaceDetectData for two tabs of faces and a
 * FaceServiceStatusModel, both built on the presenter's handler. Service status comes back as
 * message 3101 and a cloud base URI as 3102. handleMessage turns these into a view update or into
 * a URL opened through RouteOpener. The remaining methods drive the view: they start the add,
 * delete or merge screens with the faces of the chosen tab, show the new-face dialog when the
 * server reports a positive count, and color the edit action by whether a tab is editable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;

import java.util.List;
import java.util.Locale;

public class FaceDetectPresenter extends BasePresenter {
    private FaceDetectData data;
    private IFaceDetectView view;
    private Context context;
    private FaceServiceStatusModel service;

    /**
     * The same devId goes to both the data and the status model.
     */
    public FaceDetectPresenter(Context context, IFaceDetectView view, String devId) {
        super(context);
        this.view = view;
        this.context = context;
        data = new FaceDetectData(context, mHandler, devId);
        service = new FaceServiceStatusModel(context, devId, mHandler);
    }

    public boolean isAllSelected() {
        return data.isAllSelected();
    }

    public void setSelectAll(boolean selectAll) {
        data.setAllSelected(selectAll);
    }

    public void refreshEditColor(int position) {
        updateEditColor(position);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3101:
                // arg1 0 means success with the bean in obj. Any other arg1, such as the 1 the
                // status model sends on failure, gives the view null.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(bean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            case 3102:
                // obj carries the base URI from the status model. The query adds instanceId and
                // deviceId, both set from service.b(), the default locale's language code (such as
                // "en"), a fixed serveType and the current home id.
                String uri = (String) msg.obj;
                String paramWord = "?instanceId=" + service.b() +
                        "&deviceId=" + service.b() +
                        "&lang=" + Locale.getDefault().getLanguage() +
                        "&serveType=ai_vision" +
                        "&homeId=" + HomeManager.getInstance().getHomeId();
                RouteOpener.openUrl(ApplicationHolder.getApplication(), uri + paramWord);
                break;
        }
        return super.handleMessage(msg);
    }

    public void gotoAddFace() {
        view.gotoActivity(FaceRecognitionAddFaceActivity.gotoAddFaceActivity(context));
    }

    public void gotoDeleteFace(int index) {
        // Index 0 sends the first tab's faces and any other index sends the other tab's, matching
        // how updateFaces stores them.
        view.gotoActivity(FaceRecognitionDeleteFaceActivity.gotoDeleteFaceActivity(context, index,
                index == 0 ? data.getFirstTabFaces() : data.getOtherTabFaces()));
    }

    public void gotoMergeFace(int index) {
        view.gotoActivity(FaceRecognitionMergeFaceActivity.gotoMergeFaceActivity(context, index,
                index == 0 ? data.getFirstTabFaces() : data.getOtherTabFaces()));
    }

    public void onItemSelected(int pos) {
        // The dialog opens only when the data reports the position as editable; otherwise the tap
        // does nothing.
        boolean isEdit = data.isEditable(pos);
        if (isEdit) {
            view.showDialog();
        }
    }

    private void showAddFaceList(int count) {
        view.showAddFaceListDialog(count);
    }

    /**
     * Editable tabs get the face_TC1 color resource and the rest get gray, so the edit action
     * looks disabled where it does nothing.
     */
    private void updateEditColor(int index) {
        boolean isEdit = data.isEditable(index);
        if (isEdit) {
            view.setEditColor(context.getResources().getColor(R.color.face_TC1));
        } else {
            view.setEditColor(Color.GRAY);
        }
    }

    public void loadFaceCount() {
        FaceBusiness business = new FaceBusiness();

        business.getNewFaceCount(HomeManager.getInstance().getHomeId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                onCountFailed(bizResponse, jsonObject, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                onCountLoaded(bizResponse, jsonObject, apiName);
            }

            public void onCountLoaded(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                // The count is read from the "count" field. Zero or a negative value shows
                // nothing, and 3 opens the dialog with 3.
                int count = jsonObject.getInteger("count");
                if (count > 0) {
                    showAddFaceList(count);
                }
            }

            // A failed count request is silent; the dialog simply does not appear.
            public void onCountFailed(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
            }
        });
    }

    public FaceDetectData.FaceDetectState getListState() {
        return data.getState();
    }

    /**
     * The result comes back later through handleMessage as message 3101.
     */
    public void refreshServiceStatus() {
        service.d();
    }

    public void fetchCloudUrl() {
        // The result comes back as message 3102, or as a no-network toast from the model.
        service.e();
    }

    public void updateFaces(List<FaceItem> faces, int index) {
        // Index 0 fills the first tab; any other value fills the other tab.
        if (index == 0) {
            data.setFirstTabFaces(faces);
        } else {
            data.setOtherTabFaces(faces);
        }
    }

}
