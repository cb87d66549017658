package com.tuya.smart.ipc.old.panelmore.adapter;

/**
 * What the rows of a settings list report: a tap on a row, a requested check state, a progress.
 */
public interface OnItemOperateListener {
    void onClick(String id);

    void onChecked(String id, boolean checked);

    void onProgressChanged(String path, int itemPosition);
}
