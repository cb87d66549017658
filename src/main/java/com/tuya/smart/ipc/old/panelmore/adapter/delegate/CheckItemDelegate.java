/*
 * Adapter delegate for SwitchItem rows, each showing dividers, a title and a check image from
 * camera_recycle_item_checkable. A tap on the row asks the listener to flip the item with
 * onChecked(id, !isChecked). The holder changes neither the item nor the image, so the check mark
 * moves only when the adapter binds the updated items again, for example through
 * BaseListActivity.updateSettingList. update resets the dividers and the check image on every bind
 * because holders are reused.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.BaseItemDelegate;
import unnamed.SwitchItem;
import unnamed.ViewStateUtils;

public class CheckItemDelegate extends BaseItemDelegate {

    LayoutInflater inflater;
    private OnItemOperateListener listener;

    public CheckItemDelegate(Context baseActivity, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(baseActivity);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isCheckItem((List) items, position);
    }

    protected boolean isCheckItem(@NonNull List<IDisplayableItem> items, int position) {
        // Matching is by runtime type, so every SwitchItem row is drawn here.
        return items.get(position) instanceof SwitchItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.camera_recycle_item_checkable, parent, false), listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindItem((List) items, position, holder, payloads);
    }

    protected void bindItem(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                            @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((SwitchItem) items.get(position)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart, dividerMid, dividerEnd;
        TextView mTvTitle;
        ImageView mIvChecked;
        /**
         * This holds the last bound item and is null before the first update, which the click
         * handler checks.
         */
        SwitchItem mCheckItem;
        OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            this.mOnItemOperateListener = onItemOperateListener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is the inverse of the item's current flag. A checked item with
                    // id 3 sends onChecked(3, false), and an unchecked one sends onChecked(3,
                    // true).
                    if (mOnItemOperateListener != null && mCheckItem != null) {
                        mOnItemOperateListener.onChecked(mCheckItem.getId(), !mCheckItem.isChecked());
                    }
                }
            });
        }

        public void update(SwitchItem checkItem) {
            mCheckItem = checkItem;
            // Every divider is hidden first, so a reused holder does not keep the previous row's
            // dividers. A position not listed in the switch leaves all three hidden.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (checkItem.getDividerPosition()) {
                // END shows both the middle and the end divider.
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
            }

            // An unchecked row hides the image with setInvisible, where the status delegates use
            // setGone for their NONE state.
            if (checkItem.isChecked()) {
                ViewStateUtils.setVisible(mIvChecked);
            } else {
                ViewStateUtils.setInvisible(mIvChecked);
            }
            // Only the title is shown for this row type; no subtitle view is bound.
            mTvTitle.setText(checkItem.getTitle());


        }
    }
}
