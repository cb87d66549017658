/*
 * Adapter delegate for StatusItem rows, with dividers, a status marker, a title and a subtitle
 * from camera_recycle_item_message_clickable. There are two click targets. The marker sends
 * onChecked(id, true) only while the state is OFF, and the whole row sends onClick(id) only when
 * the item is checked. The holder never changes the item or the marker itself, so the row changes
 * only when the adapter binds updated items again. update resets every view part because holders
 * are reused across rows.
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

import unnamed.ApplicationHolder;
import unnamed.BaseItemDelegate;
import unnamed.StatusItem;
import unnamed.ViewStateUtils;

public class ButtonMessageDelegate extends BaseItemDelegate {
    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ButtonMessageDelegate(Context baseActivity, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(baseActivity);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isMessageItem((List) items, position);
    }

    protected boolean isMessageItem(@NonNull List<IDisplayableItem> items, int position) {
        // Matching is by runtime type, so any StatusItem at this position is drawn by this
        // delegate.
        return items.get(position) instanceof StatusItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindItem((List) items, position, holder, payloads);
    }

    protected void bindItem(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                            @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((StatusItem) items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must contain the three divider ids, menu_tv_status, menu_list_title and
        // menu_list_sub_title, which the holder looks up.
        return new ViewHolder(inflater.inflate(R.layout.camera_recycle_item_message_clickable, parent, false), listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvStatus;
        TextView mTvTitle;
        TextView mTvSubTitle;
        View dividerStart, dividerMid, dividerEnd;
        /**
         * This is null until the first update call, which is why both click handlers check it.
         */
        private StatusItem mbtnMessageitem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener mOnItemOperateListener) {
            super(itemView);
            this.mOnItemOperateListener = mOnItemOperateListener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mTvStatus = (TextView) itemView.findViewById(R.id.menu_tv_status);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);

            // The marker can only request switching on: it sends true in the OFF state and ignores
            // taps in ON and NONE. For example, a row in state OFF with id 5 calls onChecked(5,
            // true).
            mTvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mbtnMessageitem != null && mOnItemOperateListener != null && mbtnMessageitem.getState() == StatusItem.ToggleState.OFF) {
                        mOnItemOperateListener.onChecked(mbtnMessageitem.getId(), true);
                    }
                }

            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row taps are forwarded only for checked items; taps on unchecked rows are
                    // ignored.
                    if (mbtnMessageitem != null && mbtnMessageitem.isChecked() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mbtnMessageitem.getId());
                    }
                }
            });
        }

        public void update(StatusItem statusItem) {
            this.mbtnMessageitem = statusItem;

            // All three dividers are hidden first so a reused holder drops the previous row's
            // dividers, and the switch then shows only the ones for this row. A position not
            // listed leaves all three hidden.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (statusItem.getDividerPosition()) {
                // END shows two lines, the middle one and the end one.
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

            // The more-arrow needs both checked and enabled, and the else branch clears it so a
            // reused holder does not keep the previous row's arrow.
            if (statusItem.isChecked() && statusItem.isEnabled()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // NONE removes the marker from the layout, OFF shows it unselected so it can be tapped,
            // and ON shows it selected.
            switch (statusItem.getState()) {
                case NONE:
                    ViewStateUtils.setGone(mTvStatus);
                    break;
                case OFF:
                    ViewStateUtils.setVisible(mTvStatus);
                    mTvStatus.setSelected(false);
                    break;
                case ON:
                    ViewStateUtils.setVisible(mTvStatus);
                    mTvStatus.setSelected(true);
                    break;
            }
            // Title and subtitle text are set on every bind, after the decorations.
            mTvTitle.setText(statusItem.getTitle());
            mTvSubTitle.setText(statusItem.getText());
        }
    }

}
