/*
 * Declares the model side for a device's local photos and videos. Lists are loaded by device id.
 * Photos and videos keep separate selections with counts. There is an edit-mode flag, and calls to
 * delete the selected items and to remove deleted items from the lists.
 */
package com.tuya.smart.ipc.localphotovideo.model;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

public interface IPhotoModel {

    void clearPhotoSelection();

    void clearVideoSelection();

    void deleteSelectedVideos();

    void removeDeletedVideos();

    void deleteSelectedPhotos();

    void togglePhotoSelection(MediaBean bean);

    void toggleVideoSelection(MediaBean bean);

    void removeDeletedPhotos();

    void setEditMode(boolean mode);

    boolean isEditMode();

    int getSelectedVideoCount();

    int getSelectedPhotoCount();

    List<MediaBean> getPhotoList();

    List<MediaBean> getVideoList();

    void loadPhotos(String devId);

    void loadVideos(String devId);
}
