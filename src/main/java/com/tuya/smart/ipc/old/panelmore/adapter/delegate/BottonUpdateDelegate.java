/*
 * Adapter delegate that claims rows whose item is a ColorItem and draws each one as a single
 * clickable TextView from camera_recycle_item_btn_update. The adapter asks isForViewType to match
 * a row by type, then onCreateViewHolder inflates the view and wires the click. onBindViewHolder
 * stores the row's item in the holder, so a tap reports that item's id to the
 * OnItemOperateListener.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.BaseItemDelegate;
import unnamed.ColorItem;

public class BottonUpdateDelegate extends BaseItemDelegate {
    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public BottonUpdateDelegate(Context baseActivity, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(baseActivity);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The raw list is treated as IDisplayableItem, and position must be a valid index in it.
        return isBottomUpdateItem((List) items, position);
    }

    protected boolean isBottomUpdateItem(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ColorItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.camera_recycle_item_btn_update, parent, false), listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindItem((List) items, position, holder, payloads);
    }

    /**
     * The ColorItem cast relies on isForViewType having matched this row.
     */
    protected void bindItem(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                            @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((ColorItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvButton;
        ColorItem curItem;
        OnItemOperateListener mListener;


        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);

            mListener = listener;
            // The layout's root view must itself be a TextView, or this cast throws.
            tvButton = (TextView) itemView;
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // curItem is read at click time, so a recycled holder reports the item from
                    // its latest bind.
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                }
            });
        }


        public void update(ColorItem colorItem) {
            curItem = colorItem;
            // Only BLACK and BLUE set a colour; any other value leaves the text colour as it was.
            switch (colorItem.getColor()) {
                case BLACK:
                    tvButton.setTextColor(Color.BLACK);
                    break;
                case BLUE:
                    // Color.rgb(104, 140, 204) gives the opaque value 0xFF688CCC.
                    tvButton.setTextColor(Color.rgb(104, 140, 204));
                    break;
            }
            tvButton.setText(colorItem.getSubtitle());
        }

    }
}
