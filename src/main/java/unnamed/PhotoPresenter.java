/*
 * Connects a photo grid view to its own PhotoModelImpl, which posts to this presenter's handler.
 * In edit mode a tap toggles selection; otherwise it opens the photo viewer. A delete is started
 * here and finished when message 3 arrives: the model drops the deleted items and the view is
 * redrawn with a zero count.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.model.IPhotoModel;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

import java.util.List;

public class PhotoPresenter extends BasePresenter {

    private Context context;

    private IPhotoModel model;

    private IPhotoFragmentView view;

    public PhotoPresenter(Context context, IPhotoFragmentView view, String devId){
        super(context);
        this.view = view;
        this.context = context;
        model = new PhotoModelImpl(context, mHandler);
        // The device id is handed to the model, which starts loading photos through AlbumTools.
        model.loadPhotos(devId);
    }

    public void onPhotoClick(MediaBean bean){
        if(model.isEditMode()){
            model.togglePhotoSelection(bean);
        } else {
            openPicturePanel(bean.getPath());
        }
    }

    public void openPicturePanel(String path){
        UrlRouterUtils.gotoVideoPanel(context, path, MediaType.PIC, "file");
    }

    /**
     * Leaving edit mode unflags every photo and redraws the list with a zero count; entering it
     * changes only the flag.
     */
    public void setEditMode(boolean isEdit){
        model.setEditMode(isEdit);
        if(!isEdit){
            model.clearPhotoSelection();
            view.updateData(model.getPhotoList());
            view.updateDeleteFileCount(0);
        }
    }

    public void deleteSelected(){
        model.deleteSelectedPhotos();
    }

    @Override
    public boolean handleMessage(Message msg){
        // Message 2, for the video list, is ignored here, and every message is also passed on to
        // BasePresenter.
        switch (msg.what){
            case 1:
                onDataChanged(msg);
                break;
            case 3:
                onDeleteDone(msg);
                break;
            case 2083:
                onSelectCountChanged(msg);
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    private void onDeleteDone(Message msg){
        model.removeDeletedPhotos();
        List<MediaBean> list = model.getPhotoList();
        view.updateData(list);
        view.updateDeleteFileCount(0);
    }

    private void onSelectCountChanged(Message msg){
        int count = model.getSelectedPhotoCount();
        view.updateDeleteFileCount(count);
    }

    private void onDataChanged(Message msg){
        List<MediaBean> list = model.getPhotoList();
        // An empty list leaves the view as it was, whereas onDeleteDone redraws even when nothing
        // remains.
        if(list.size() > 0){
            view.updateData(list);
        }
    }
}
