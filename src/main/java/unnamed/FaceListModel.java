/*
 * Fetches the face list of one type for the current home and passes it to the UI through the
 * shared handler. Message 10101 carries the list on success and 10102 signals failure. Every
 * success reuses the same faces list: it is cleared, then refilled with one FaceItem per
 * AquaintanceFaceBean. The object sent in the message is therefore this field itself, and the next
 * load overwrites it. onDestroy releases the network helper after the base cleanup.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionModel;

import java.util.ArrayList;
import java.util.List;

public class FaceListModel extends BaseFaceModel implements IFaceRecognitionModel {
    private FaceBusiness faceBusiness;
    private List<FaceItem> faces;
    /**
     * Face type given at construction and sent as the first argument of every getFaceList request.
     */
    private int faceType;

    public FaceListModel(Context context, String devId, int type, SafeHandler handler) {
        super(context, devId, handler);
        faceType=type;
        faceBusiness = new FaceBusiness();
        faces=new ArrayList<>();
    }


    @Override
    public void loadFaces() {
        if (faceBusiness != null) {
            faceBusiness.getFaceList(faceType, HomeManager.getInstance().getHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceBeanList, String errorMsg) {
                    onFaceListFailed(bizResponse,faceBeanList,errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceBeanList, String errorMsg) {
                    onFaceListLoaded(bizResponse, faceBeanList, errorMsg);
                }

                public void onFaceListFailed(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceBeanList, String errorMsg)
                {
                    mHandler.sendMessage(MessageFactory.createMessage(10102));
                }

                public void onFaceListLoaded(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> faceBeanList, String errorMsg)
                {
                    // Clearing instead of appending keeps loads from piling up: a load of 3 faces
                    // followed by a load of 5 leaves 5, not 8.
                    if(faces==null) {
                        faces = new ArrayList<FaceItem>();
                    }
                    else
                    {
                        faces.clear();
                    }

                    for(AquaintanceFaceBean bean:faceBeanList){
                        faces.add(toFaceItem(bean));
                    }
                    // The message carries the faces list itself, so a receiver that keeps it will
                    // see the list cleared and refilled on the next load.
                    mHandler.sendMessage(MessageFactory.createMessage(10101,faces));

                }
            });
        }
    }

    /**
     * Name, path, id, type and encryption are copied from the bean. Each converted face starts in
     * the UNDERMINED state.
     */
    private FaceItem toFaceItem(AquaintanceFaceBean bean) {
        return new FaceItem(bean.getName(), bean.getPath(), FaceItem.FaceState.UNDERMINED,
                bean.getId(),bean.getType(),bean.getEncryption());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        faceBusiness.onDestroy();
    }
}
