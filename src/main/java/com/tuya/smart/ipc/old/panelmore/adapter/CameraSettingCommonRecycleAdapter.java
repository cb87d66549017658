/*
 * Builds one adapter from five delegates that share the same listener. ListDelegationAdapter asks
 * them in the order they were added which one takes each row. The first delegate that accepts an
 * item draws it, so the order matters when two accept the same item type.
 */
package com.tuya.smart.ipc.old.panelmore.adapter;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.BottonUpdateDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonMessageDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.CheckItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ClickStatusItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The rows of a settings list, one delegate per row type; their taps go to the listener.
 */
public class CameraSettingCommonRecycleAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    /**
     * Adding the delegates to the generically typed manager raises unchecked warnings, which this
     * suppresses.
     */
    @SuppressWarnings("unchecked")
    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        delegatesManager.addDelegate(new CheckItemDelegate(context, listener));
        delegatesManager.addDelegate(new ClickStatusItemDelegate(context, listener));
        delegatesManager.addDelegate(new ButtonMessageDelegate(context, listener));
        delegatesManager.addDelegate(new ButtonItemDelegate(context, listener));
        delegatesManager.addDelegate(new BottonUpdateDelegate(context, listener));
    }
}
