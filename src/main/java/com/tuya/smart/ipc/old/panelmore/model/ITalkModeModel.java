package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The talk modes of a camera: the rows, a tap on them, and storing the chosen mode.
 */
public interface ITalkModeModel {
    void setTalkMode(int mode);

    List<IDisplayableItem> getDisplayItems();

    void operate(String funcKey, ICameraFunc.ClickCallback eventType, boolean isCheck);
}
