/*
 * Adapter delegate for TextItem rows that draws each one as a clickable TextView from
 * camera_recycle_item_button and shows the item's subtitle. As in the other delegates, update
 * keeps the bound item in the holder, and a tap sends that item's id to the listener's onClick.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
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
import unnamed.TextItem;

public class ButtonItemDelegate extends BaseItemDelegate {
    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ButtonItemDelegate(Context baseActivity, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(baseActivity);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isButtonItem((List) items, position);
    }

    protected boolean isButtonItem(@NonNull List<IDisplayableItem> items, int position) {
        // Matching is by runtime type alone, so any TextItem at this position is drawn by this
        // delegate.
        return items.get(position) instanceof TextItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new ViewHolder(inflater.inflate(R.layout.camera_recycle_item_button, parent, false), listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindItem((List) items, position, holder, payloads);
    }

    protected void bindItem(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                            @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((TextItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvButton;
        TextItem curItem;
        OnItemOperateListener mListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mListener = listener;
            // The root view of camera_recycle_item_button must be a TextView, or this cast throws.
            tvButton = (TextView) itemView;
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // curItem comes from the latest update call, so a recycled holder reports
                        // the row it now shows.
                        mListener.onClick(curItem.getId());
                    }
                }
            });

        }

        public void update(TextItem item) {
            curItem = item;
            // Only the subtitle is shown; the item's title is not used here.
            tvButton.setText(item.getSubtitle());
        }

    }

}
