package com.tuya.smart.ipc.localphotovideo.model;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

/**
 * Model behind the local photo and video list: holds the media list, the edit mode and the current
 * selection for deletion.
 */
public interface IPhotoModel {

    void loadData();

    void refresh();

    void startEdit();

    void exitEdit();

    void clearSelection();

    void selectItem(MediaBean bean);

    void deselectItem(MediaBean bean);

    void deleteSelected();

    void setEditMode(boolean mode);

    boolean isEditMode();

    int getSelectedCount();

    int getDeleteFileCount();

    List<MediaBean> getMediaList();

    List<MediaBean> getSelectedList();

    void setFilterDate(String date);

    void setSelectedDate(String date);
}
