package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * One row of a settings list: an id that the row's taps report, and an update from a payload that
 * tells whether the row changed.
 */
public interface IDisplayableItem {
    String getId();

    boolean update(Object[] payload);
}
