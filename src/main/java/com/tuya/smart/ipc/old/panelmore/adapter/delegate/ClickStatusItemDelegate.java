/*
 * Adapter delegate that turns StatusTextItem rows into camera_recycle_item_checkable_clickable
 * views, with dividers, a check icon, a title and a subtitle. The icon and the whole row are
 * separate click targets. The icon sends onChecked(id, true) only in the OFF state, and the row
 * sends onClick(id) only when the item is checked. The holder keeps the last bound item but never
 * changes it or the icon's selected state itself, so the view changes only after the adapter binds
 * again.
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

import unnamed.ApplicationHolder;
import unnamed.BaseItemDelegate;
import unnamed.StatusTextItem;
import unnamed.ViewStateUtils;

/**
 * Renders StatusTextItem rows with a check icon, a title and a subtitle. As in
 * ButtonMessageDelegate, the OFF state keeps the icon visible and unselected, so it can be tapped.
 */
public class ClickStatusItemDelegate extends BaseItemDelegate {

    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ClickStatusItemDelegate(Context baseActivity, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(baseActivity);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isCheckClickItem((List) items, position);
    }

    protected boolean isCheckClickItem(@NonNull List<IDisplayableItem> items, int position) {
        // Matching is by runtime type, so every StatusTextItem row goes to this delegate.
        return items.get(position) instanceof StatusTextItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindItem((List) items, position, holder, payloads);
    }

    protected void bindItem(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                            @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((StatusTextItem) items.get(position)));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must contain the three divider ids, iv_checked, menu_list_title and
        // menu_list_sub_title, which the holder looks up.
        return new ViewHolder(inflater.inflate(R.layout.camera_recycle_item_checkable_clickable, parent, false), listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart, dividerMid, dividerEnd;
        ImageView mIvCheck;
        TextView mTvTitle;
        TextView mTvSubTitle;
        /**
         * This is null until the first update, which is why both click handlers check it first.
         */
        private StatusTextItem mCheckClickItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener mOnItemOperateListener) {
            super(itemView);
            this.mOnItemOperateListener = mOnItemOperateListener;

            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_checked);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);

            // Icon taps only ever request switching on; taps in the ON or NONE state are ignored.
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckClickItem != null && mOnItemOperateListener != null && mCheckClickItem.getState() == StatusTextItem.TextState.OFF) {
                        mOnItemOperateListener.onChecked(mCheckClickItem.getId(), true);
                    }
                }
            });
            // The row handler is separate from the icon handler, so the icon's listener handles
            // its own taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, a checked item in state ON with id 7 ignores icon taps, while a
                    // row tap calls onClick(7).
                    if (mCheckClickItem != null && mCheckClickItem.isChecked() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mCheckClickItem.getId());
                    }
                }
            });

        }

        public void update(StatusTextItem checkClickItem) {
            mCheckClickItem = checkClickItem;

            // All dividers are reset first so a reused holder drops the previous row's lines. A
            // position not listed in the switch leaves all three hidden.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (checkClickItem.getDividerPosition()) {
                // END shows the middle and the end divider together.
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


            // The arrow needs both checked and enabled. A checked but disabled item shows no
            // arrow, yet its row tap is still forwarded, because that handler tests only
            // isChecked.
            if (checkClickItem.isChecked() && checkClickItem.isEnabled()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // NONE removes the icon from the layout, and ON shows it selected.
            switch (checkClickItem.getState()) {
                case NONE:
                    ViewStateUtils.setGone(mIvCheck);
                    break;
                case ON:
                    ViewStateUtils.setVisible(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewStateUtils.setVisible(mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
            }
            // Title and subtitle text are rebound on every update, after the decorations.
            mTvTitle.setText(checkClickItem.getTitle());
            mTvSubTitle.setText(checkClickItem.getText());
        }
    }
}
