/*
 * Runs the delete-face screen. Faces arrive through the launching Intent into a DeleteFaceData
 * that shares the presenter's handler, and a four-column grid shows them in delete-select mode.
 * handleMessage reacts to codes 1 to 3 by redrawing the grid or by switching the delete button
 * between an inert form and a clickable form that opens the confirm dialog. After a successful
 * delete, the list for the tab index saved from the Intent is fetched again and fed back into the
 * data and the grid. bindRecycler has to run before message 1 or a reload success arrives, because
 * both use the adapter it creates.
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
import com.tuya.smart.ipc.recognition.view.IFaceDeleteView;

import java.util.ArrayList;
import java.util.List;

public class FaceDeletePresenter extends BasePresenter {
    private DeleteFaceData data;
    private IFaceDeleteView view;
    private Context context;
    private FaceDetectAdapter adapter;

    public FaceDeletePresenter(Context context, IFaceDeleteView view) {
        super(context);
        this.context = context;
        this.view = view;
        data = new DeleteFaceData(context, mHandler);
    }


    /**
     * Code 1 redraws the grid. Code 2 puts the button into its unselected look with no click
     * listener. Code 3 gives it the delete look and attaches deleteClickListener, so only in that
     * state does a tap open the dialog.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
            case 2:
                view.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            case 3:
                view.setButton(deleteClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_shape));
                break;
        }
        // Each message is still passed on to the base handler after the switch.
        return super.handleMessage(msg);
    }

    /**
     * The "list" extra is cast to ArrayList<FaceItem>. "cur_item" defaults to 0 and is kept for
     * later reloads. With no extras, neither value changes. Either way the button starts inert.
     */
    public void loadIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            data.setFaceItems((ArrayList<FaceItem>) bundle.getSerializable("list"));
            curItem = bundle.getInt("cur_item", 0);
        }
        view.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
    }

    public void deleteSelected() {
        FaceBusiness business = new FaceBusiness();
        // The selected ids come back from the data as a single String, which is sent unchanged in
        // the delete request.
        String selected = data.getIdsWithState(FaceItem.FaceState.DELETED_SELECTED);

        business.deleteFaces(HomeManager.getInstance().getHomeId(), selected, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                onDeleteFailed(bizResponse, success, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                onDeleteSucceeded(bizResponse, success, apiName);
            }

            // A failed delete is only logged: the selection and the button stay as they were.
            public void onDeleteFailed(BusinessResponse bizResponse, Boolean success, String apiName) {
                L.i("deleteFace", "Failed");
            }

            public void onDeleteSucceeded(BusinessResponse bizResponse, Boolean success, String apiName) {
                L.i("deleteFace", "Success");
                reloadFaces();
            }
        });
    }

    /**
     * Tab index taken from the Intent, reused as the first argument of getFaceList when the list
     * is reloaded.
     */
    private int curItem;

    private void reloadFaces() {
        FaceBusiness business = new FaceBusiness();
        business.getFaceList(curItem, HomeManager.getInstance().getHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceListResultBean, String apiName) {
                onReloadFailed(bizResponse, faceListResultBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceListResultBean, String apiName) {
                onReloadLoaded(bizResponse, faceListResultBean, apiName);
            }

            public void onReloadLoaded(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceListResultBean, String apiName) {
                // The fresh beans go to the data through a raw List cast, which skips the generic
                // type check. The grid is redrawn, and the button goes back to inert because
                // nothing is selected in the new list.
                data.setFaceBeans((List) faceListResultBean);
                adapter.notifyDataSetChanged();
                view.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
            }

            // A failed reload does nothing, so the grid keeps showing the items from before the
            // delete.
            public void onReloadFailed(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceListResultBean, String apiName) {
            }
        });
    }

    public void close() {
        view.closeActivity();
    }

    /**
     * true asks the data to mark all items DELETED_SELECTED and false to mark them UNDERMINED.
     * refreshSelection(0) then brings the rest of the screen in line with the new states.
     */
    public void selectAll(boolean selectAll) {
        data.setAllStates(selectAll ? FaceItem.FaceState.DELETED_SELECTED : FaceItem.FaceState.UNDERMINED);
        data.refreshSelection(0);
    }

    public void showDeleteDialog() {
        view.showDeleteDialog();
    }

    /**
     * This listener is attached only by message 3, so the dialog opens only while the button is in
     * its delete state.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDeleteDialog();
        }
    };

    public void bindRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FaceDetectAdapter(context, data.getFaceItems(), FaceDetectAdapter.ListMode.DELETE_SELECT);
        // Each item tap calls refreshSelection(0) on the data, the same call selectAll makes after
        // changing states.
        adapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void onItemClick(FaceItem item) {
                data.refreshSelection(0);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
