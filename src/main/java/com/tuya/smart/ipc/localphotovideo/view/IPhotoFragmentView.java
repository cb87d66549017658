package com.tuya.smart.ipc.localphotovideo.view;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

/**
 * View that the photo screen updates with a new media list and with the number of files waiting to
 * be deleted.
 */
public interface IPhotoFragmentView {
    /**
     * 更新数据
     * @param dataList 要更新的数据
     */
    void updateData(List<MediaBean> dataList);
    /**
     * 更新待删除文件的数量
     * @param deleteFileCount 文件的数量
     */
    void updateDeleteFileCount(int deleteFileCount);

}
