/*
 * Holds the local album's photo and video lists, a selection for each, and an edit-mode flag. This
 * object is registered as the AlbumTools callback, and AlbumTools does the loading and file
 * deletion. setPhotoList, setVideoList and notifyPhotosDeleted store results and post the empty
 * messages 1, 2 and 3 to the handler, and selection toggles post 2083. The presenter reacts to
 * those messages by calling the getters and the removeDeleted methods to finish each update.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.model.IPhotoModel;
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools;

import java.util.ArrayList;
import java.util.List;

public class PhotoModelImpl extends BaseModel implements IPhotoModel, AlbumTools.AlbumCallback {

    private List<MediaBean> photoList;

    private List<MediaBean> selectedPhotos;

    private List<MediaBean> selectedVideos;

    private List<MediaBean> videoList;

    /**
     * False until setEditMode is called; the presenters read it to decide between selecting an
     * item and opening it.
     */
    private boolean editMode;

    private AlbumTools albumTools = new AlbumTools();

    public PhotoModelImpl(Context context, SafeHandler handler){
        super(context, handler);
        albumTools.setCallback(this);
        photoList = new ArrayList<>();
        videoList = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        selectedVideos = new ArrayList<>();
    }

    @Override
    public boolean isEditMode(){
        return editMode;
    }

    @Override
    public void setEditMode(boolean isEditMode){
        editMode = isEditMode;
    }

    @Override
    public void deleteSelectedPhotos(){
        // Asks AlbumTools to delete the files of the selected photos. The photo list itself is
        // trimmed only later, by removeDeletedPhotos, once message 3 has come back.
        albumTools.deleteMediaFiles(selectedPhotos);
    }

    @Override
    public void deleteSelectedVideos(){
        // Deletes the files of the selected videos. The video list is trimmed only later, by
        // removeDeletedVideos, once message 3 has come back.
        albumTools.deleteMediaFiles(selectedVideos);
    }

    @Override
    public void togglePhotoSelection(MediaBean bean){
        // Example: the first tap adds the bean and flags it selected, and a second tap on the same
        // bean removes it and clears the flag. Membership uses MediaBean equals.
        if(!selectedPhotos.contains(bean)){
            bean.setSelect(true);
            selectedPhotos.add(bean);
        } else {
            bean.setSelect(false);
            selectedPhotos.remove(bean);
        }

        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void toggleVideoSelection(MediaBean bean){
        if(!selectedVideos.contains(bean)){
            bean.setSelect(true);
            selectedVideos.add(bean);
        } else {
            bean.setSelect(false);
            selectedVideos.remove(bean);
        }

        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public int getSelectedPhotoCount(){
        return selectedPhotos.size();
    }

    @Override
    public int getSelectedVideoCount(){
        return selectedVideos.size();
    }

    @Override
    public void setPhotoList(List<MediaBean> list){
        // The items are copied into the model's own list, so later changes to the passed list do
        // not affect it. Message 1 tells the presenter to redraw the photos.
        photoList.clear();
        photoList.addAll(list);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void setVideoList(List<MediaBean> list){
        videoList.clear();
        videoList.addAll(list);
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void notifyPhotosDeleted(){
        // The same message 3 follows both photo and video deletes. Each presenter owns its own
        // model and handles 3 for its own kind of media.
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public void removeDeletedPhotos(){
        // removeAll matches by equals; the selection is then emptied so the selected count returns
        // to 0.
        photoList.removeAll(selectedPhotos);
        selectedPhotos.clear();
    }

    @Override
    public void removeDeletedVideos(){
        videoList.removeAll(selectedVideos);
        selectedVideos.clear();
    }

    @Override
    public void onDestroy(){
        videoList.clear();
        // After this call both lists are null, so getPhotoList and getVideoList return null.
        // clearPhotoSelection and clearVideoSelection then return early.
        videoList = null;
        photoList.clear();
        photoList = null;
    }

    @Override
    public List<MediaBean> getPhotoList(){
        return photoList;
    }

    @Override
    public void loadPhotos(String devId){
        albumTools.loadPhotos(devId);
    }

    @Override
    public void loadVideos(String devId){
        albumTools.loadVideos(devId);
    }

    @Override
    public List<MediaBean> getVideoList(){
        return videoList;
    }

    @Override
    public void clearPhotoSelection(){
        if(null == selectedPhotos || null == photoList){
            return;
        }

        selectedPhotos.clear();
        for (int i = 0; i < photoList.size(); i++) {
            MediaBean bean = photoList.get(i);
            bean.setSelect(false);
        }
    }

    @Override
    public void clearVideoSelection(){
        // Video counterpart of clearPhotoSelection, with the same guard for calls made after
        // onDestroy.
        if(null == selectedVideos || null == videoList){
            return;
        }
        selectedVideos.clear();
        for (int i = 0; i < videoList.size(); i++) {
            MediaBean bean = videoList.get(i);
            bean.setSelect(false);
        }
    }
}
