package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A settings list screen as its presenter sees it.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> displayableItems);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
