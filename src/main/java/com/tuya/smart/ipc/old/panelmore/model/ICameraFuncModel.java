package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The funcs of a camera settings list and the camera they work on.
 */
public interface ICameraFuncModel {
    /** The func whose id is key, or null. */
    ICameraFunc getFunc(String key);

    /** The rows of every supported func. */
    List<IDisplayableItem> getDisplayItems();

    /** Sets the camera's night mode; the result is posted to the presenter. */
    void setNightMode(NightStatusMode mode);

    String getDevId();
}
