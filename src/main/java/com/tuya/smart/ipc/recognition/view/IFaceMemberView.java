package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * One person's page, as FaceMemberPresenter drives it.
 */
public interface IFaceMemberView {
    void setProfileAndName(String name, String profileUrl);

    /** Appends a page of recognition records. */
    void showRecordList(List<FaceRecordBean> records);

    void showDeleteToast(boolean success);

    void showEditDialog();

    void showDeleteDialog();

    void closeActivity();
}
