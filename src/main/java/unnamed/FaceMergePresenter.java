/*
 * Presenter for the face merge page. loadArguments fills a DeleteFaceData model from the intent,
 * and setupRecyclerView shows the model's faces in a four-column grid. Taps or setItemSelected
 * change the selection state and call the model's notifyChanged. Messages on mHandler either
 * redraw the grid or switch the action button between an inactive look and one wired to the merge
 * listener. Pressing that button sends the MERGE_SELECTED ids to the server and, on success,
 * reloads the list. setupRecyclerView must run before any message 1 or completed reload, because
 * mAdapter is assigned only there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.view.IFaceMergeView;

import java.util.ArrayList;

public class FaceMergePresenter extends BasePresenter {
    private DeleteFaceData mModel;
    private Context mContext;
    private IFaceMergeView mView;
    private FaceDetectAdapter mAdapter;

    /**
     * Value read from "cur_item" and passed as the first argument when the face list is reloaded.
     */
    private int mCurrentItem;

    public FaceMergePresenter(Context context, IFaceMergeView view){
        super(context);
        mContext = context;
        mView = view;
        mModel = new DeleteFaceData(context, mHandler);
    }

    /**
     * 从intent中加载参数
     */
    public void loadArguments(Intent intent){
        Bundle bundle = intent.getExtras();
        // Without extras the model keeps its faces and mCurrentItem stays at 0.
        if (bundle != null){
            // The "list" extra must be a serializable ArrayList of AquaintanceFaceBean; the cast
            // is unchecked.
            mModel.setFaces((ArrayList<AquaintanceFaceBean>) bundle
                    .getSerializable("list"));
            mCurrentItem = bundle.getInt("cur_item", 0);
        }
    }

    /**
     * 合并按钮的点击监听
     */
    private  View.OnClickListener mMergeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mergeSelectedFaces();
        }
    };

    /**
     * 把选中的人ID提交给服务器合并
     */
    private void mergeSelectedFaces(){
        // Collects only the faces in the MERGE_SELECTED state, in the form the merge request
        // takes.
        String ids = mModel.getSelectedIds(FaceItem.FaceState.MERGE_SELECTED);

        FaceBusiness business = new FaceBusiness();
        String homeId = HomeManager.getInstance().getHomeId();
        business.mergeFaces(homeId, ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                // Failure only logs the ids that were sent; the view is not told.
                L.i("FaceMergePresenter", "faceIds = " + ids);
                L.i("FaceMergePresenter", "merge fail");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                // 更新本地的数据
                L.i("FaceMergePresenter", "merge success");
                mView.showSuccessDialog();

                // The list is reloaded after the dialog is shown, so the grid reflects the merged
                // faces once the reload returns.
                reloadFaceList();
            }
        });
    }

    /**
     * 重新加载合并后的列表
     */
    private void reloadFaceList(){
        FaceBusiness business = new FaceBusiness();
        business.loadFaceList(
                mCurrentItem,
                HomeManager.getInstance().getHomeId(),
                new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse,
                                          ArrayList<AquaintanceFaceBean> aquaintanceFaceBeen, String apiName) {
                        L.i("FaceMergePresenter", "updateList failed");
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse,
                                          ArrayList<AquaintanceFaceBean> aquaintanceFaceBeen, String apiName) {
                        L.i("FaceMergePresenter", "updateList success");

                        // Replaces the model's faces with the server list, redraws the grid and
                        // sets the button with no listener. The merge action stays off until
                        // message 3 attaches the listener again.
                        mModel.setFaces(aquaintanceFaceBeen);
                        mAdapter.notifyDataSetChanged();
                        mView.setButton(null,
                                mContext.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
                    }
                });
    }

    public void closePage(){
        mView.closeActivity();
    }

    public void setupRecyclerView(RecyclerView recyclerView){
        recyclerView.setLayoutManager(
                new GridLayoutManager(mContext, 4));
        mAdapter = new FaceDetectAdapter(
                mContext,
                mModel.getFaces(),
                FaceDetectAdapter.ListMode.MERGE_SELECT);
        mAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void onItemClick(FaceItem face) {
                // 更新选中状态
                mModel.notifyChanged(1);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Redraws every cell after a selection change.
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The button shows the unselected shape with no listener, so tapping it does
                // nothing.
                mView.setButton(
                        null,
                        mContext.getResources().getDrawable(
                                R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            case 3:
                // The only place where the merge listener is attached to the button.
                mView.setButton(
                        mMergeClickListener,
                        mContext.getResources().getDrawable(
                                R.drawable.camera_face_recognition_merge_shape));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void setItemSelected(boolean selected){
        // true marks MERGE_SELECTED and false marks UNDERMINED; then the redraw code 1 is passed
        // to the model.
        mModel.setState(
                selected ? FaceItem.FaceState.MERGE_SELECTED :
                        FaceItem.FaceState.UNDERMINED
        );
        mModel.notifyChanged(1);
    }
}
