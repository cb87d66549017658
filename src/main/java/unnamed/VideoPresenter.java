/*
 * Video counterpart of PhotoPresenter: it keeps the device id, builds its own PhotoModelImpl on
 * this presenter's handler and loads videos. In edit mode a tap selects a video; otherwise it
 * opens the video player with the "file" source. Message 2 redraws the list, 3 finishes a delete,
 * and 2083 updates the selected count.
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

public class VideoPresenter extends BasePresenter {
    private Context context;

    private IPhotoModel model;

    private IPhotoFragmentView view;

    private String devId;

    public VideoPresenter(Context context, IPhotoFragmentView view, String devId){
        super(context);
        this.view = view;
        this.context = context;
        this.devId = devId;
        model = new PhotoModelImpl(context, mHandler);
        // The device id goes to loadVideos, which calls AlbumTools.loadVideos with it.
        model.loadVideos(this.devId);
    }

    public void onVideoClick(MediaBean bean){
        if(model.isEditMode()){
            // toggleVideoSelection toggles the video selection in both directions, so one method
            // handles both selecting and unselecting.
            model.toggleVideoSelection(bean);
        } else {
            openVideoPanel(bean.getPath());
        }
    }

    /**
     * Opens the player panel with MediaType.VIDEO for the file at path.
     */
    public void openVideoPanel(String path){
        UrlRouterUtils.gotoVideoPanel(context, path, MediaType.VIDEO, "file");
    }

    /**
     * Leaving edit mode clears every video's selection flag and redraws the list with a count of
     * 0; entering it only sets the flag.
     */
    public void setEditMode(boolean isEdit){
        model.setEditMode(isEdit);
        if(!isEdit){
            model.clearVideoSelection();
            view.updateData(model.getVideoList());
            view.updateDeleteFileCount(0);
        }
    }

    public void deleteSelected(){
        // deleteSelectedVideos deletes the files of the selected videos. The list and count are
        // updated only when message 3 arrives.
        model.deleteSelectedVideos();
    }

    @Override
    public boolean handleMessage(Message msg){
        // Message 1, for the photo list, falls through to default, and all messages continue to
        // BasePresenter.
        switch (msg.what){
            case 2:
                onDataChanged(msg);
                break;
            case 3:
                onDeleteDone(msg);
                break;
            case 2083:
                onSelectCountChanged(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * removeDeletedVideos must run before getVideoList so that the redrawn list no longer holds
     * the deleted items; the count is then reset to 0.
     */
    private void onDeleteDone(Message msg){
        model.removeDeletedVideos();
        List<MediaBean> list = model.getVideoList();
        view.updateData(list);
        view.updateDeleteFileCount(0);
    }

    private void onSelectCountChanged(Message msg){
        int count = model.getSelectedVideoCount();
        view.updateDeleteFileCount(count);
    }

    private void onDataChanged(Message msg){
        List<MediaBean> list = model.getVideoList();
        // Empty results do not update the view, so a device with no videos keeps whatever was
        // shown before.
        if(list.size() > 0){
            view.updateData(list);
        }
    }
}
