/*
 * Adapter delegate for the first-tip row of the home list: it claims a position only when the item
 * there is a HomeUIFirstTip, and it inflates its own layout for that row. Each ViewHolder wires
 * its two controls straight to the presenter field held by the parent delegate. That presenter
 * must therefore be set before onCreateViewHolder runs.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIFirstTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.HomePagePresenter;

public class NaFirstTipDelegate extends NaTipDelegate {

    public NaFirstTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return isFirstTipItem(items, position);
    }

    /**
     * This is a type check only. Position must be a valid index into items, otherwise get throws.
     */
    protected boolean isFirstTipItem(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUIFirstTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_first_tip;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView can attach the row itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new ViewHolder(view, presenter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlAddDevice;
        private ImageView mIvManager;

        /**
         * The presenter is captured when the holder is created, so a later presenter change does
         * not reach holders that were already built.
         */
        public ViewHolder(View itemView, final HomePagePresenter presenter) {
            super(itemView);
            mRlAddDevice = (RelativeLayout) itemView.findViewById(R.id.rl_add_device);
            mIvManager = (ImageView) itemView.findViewById(R.id.iv_manager);

            mRlAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the add-device area calls openConfigDevice on the presenter.
                    presenter.openConfigDevice();
                }
            });

            mIvManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon view itself is passed along so the presenter can place its menu at
                    // that view.
                    presenter.showMenu(mIvManager);
                }
            });
        }
    }
}
