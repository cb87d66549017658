/*
 * Presenter for one recognized person's page. updateProfileFromIntent must run first: it stores
 * the name, picture and face id in a FaceEditModel. The rename, delete and record-loading calls
 * then read the face id from that model. Records are fetched through FaceBusiness in pages of 30
 * from a running offset, and results reach the view from the network callbacks. mRecords
 * accumulates every loaded page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.view.IFaceMemberView;

import java.util.ArrayList;
import java.util.List;

public class FaceMemberPresenter extends BasePresenter {
    private IFaceMemberView mView;
    private FaceEditModel mModel;

    // 已加载的所有识别记录
    private List<FaceRecordBean> mRecords;
    /**
     * Count of records loaded so far, used as the start offset of the next page request.
     */
    private int mOffset = 0;

    public FaceMemberPresenter(Context context, IFaceMemberView view, String devId){
        super(context);
        mView = view;
        mModel = new FaceEditModel(context, mHandler);
        mRecords = new ArrayList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // No message is handled here; all results arrive through the FaceBusiness listeners below.
        return super.handleMessage(msg);
    }

    /**
     * 第一个操作，从intent中取得数据，
     * 然后设置到model中
     * 并设置到view中
     */
    public void updateProfileFromIntent(Intent intent){
        // Reads the extras "name", "profile" and "id"; a missing extra comes through as null.
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("profile");
        String faceId = intent.getStringExtra("id");
        mModel.setFaceInfo(name, url, faceId);

        mView.setProfileAndName(name, url);
        // loadFaceRecord 里面重新计算偏移量
        mOffset = 0;
        // Loads the first page, starting from offset 0.
        loadFaceRecords();
    }

    /**
     * 执行删除操作，从服务器删除，需要进行网络访问
     */
    public void deleteFaces(){
        FaceBusiness business = new FaceBusiness();
        long homeId = HomeManager.getInstance().getHomeId();
        // Wraps the single id in brackets, so face id 42 is sent as "[42]".
        String ids = "[" + mModel.getFaceId() + "]";
        business.deleteFaces(homeId, ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                // Failure leaves the page open with no message; success closes it.
                mView.closeActivity();
            }
        });
    }

    public void renameFace(final String newName){
        FaceBusiness business = new FaceBusiness();
        long homeId = HomeManager.getInstance().getHomeId();
        String faceId = mModel.getFaceId();
        business.renameFace(homeId, newName, faceId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                // Shows the new name together with the picture address the model already holds.
                mView.setProfileAndName(newName, mModel.getProfile());
            }
        });
    }

    public void loadFaceRecords() {
        FaceBusiness business = new FaceBusiness();
        long homeId = HomeManager.getInstance().getHomeId();
        String faceId = mModel.getFaceId();
        // Requests up to 30 records starting at mOffset.
        business.loadFaceRecords(homeId, faceId, mOffset, 30,
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                        // TODO : view 显示出错误信息
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                        List<FaceRecordBean> result = null;
                        try {
                            // Parses the "datas" field into beans. Any exception, including one
                            // from a null response object, leaves result null, so nothing below
                            // runs.
                            result = JSONArray.parseArray(jsonObject.getString("datas"), FaceRecordBean.class);
                        } catch (Exception e) {
                        }

                        // 更新list
                        if (result != null){

                            mRecords.addAll(result);
                            // Advances the offset by the page size: pages of 30 then 12 move it
                            // from 0 to 30 to 42, and an empty page leaves it unchanged.
                            mOffset += result.size();
                            // The view receives only the newly loaded page, not the whole of
                            // mRecords.
                            mView.showRecordList(result);
                        }
                    }
                });
    }

    public void deleteFaceRecord(String faceId){
        FaceBusiness business = new FaceBusiness();
        long homeId = HomeManager.getInstance().getHomeId();
        business.deleteFaceRecord(homeId, faceId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                // Failure reports false; success reports the server's Boolean as it is.
                mView.showDeleteToast(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                mView.showDeleteToast(success);
            }
        });
    }

    public void onEditClicked(){
        // Only opens the dialog; renaming happens when renameFace is called with the new name.
        mView.showEditDialog();
    }

    public void onDeleteClicked(){
        mView.showDeleteDialog();
    }
}
