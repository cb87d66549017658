package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera settings list: the rows it shows and what a tap on them does.
 */
public interface ICameraFunc {
    String getId();

    int getTitleResId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItems(Context context);

    void onItemClick(String devId, ClickCallback clickCallback, boolean itemChecked, Handler handler);

    enum ClickCallback {
        CLICK,
        SWITCH,
        CHECK
    }
}
