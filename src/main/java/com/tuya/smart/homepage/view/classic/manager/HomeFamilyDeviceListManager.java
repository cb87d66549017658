/*
 * Supplies its layout, pager and tab ids to the base list manager and wires the header controls it
 * finds in the given activity. A popup opened from the room-set button routes its item clicks by
 * tag to the presenter given through setToolsListener. Clicks on that button are ignored while the
 * pull view reports a pull-down. Extra-text clicks go to an optional listener, and addToolsView
 * fills the tools strip.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

import unnamed.BaseDeviceListManager;
import unnamed.HomePagePresenter;
import unnamed.RoomSetPopup;

public class HomeFamilyDeviceListManager extends BaseDeviceListManager {

    private IPullView pullView;
    private HomePagePresenter toolsListener;
    private LinearLayout toolsLayout;
    private AppBarLayout appBarLayout;

    private View roomSetView;
    private RoomSetPopup roomSetPopup;
    private onFamilyExtraTextClickListener extraTextClickListener;
    /**
     * The clicked view's tag must hold an Integer, because it is unboxed for the switch. Tag 1
     * calls onRoomManage and tag 2 calls openFamilyDevices; any other value does nothing. The
     * popup is dismissed after every click, matched or not.
     */
    private View.OnClickListener toolsClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case 1:
                    if (toolsListener != null) {
                        toolsListener.onRoomManage();
                    }
                    break;
                case 2:
                    if (toolsListener != null) {
                        toolsListener.openFamilyDevices();
                    }
                    break;
            }
            if (null != roomSetPopup) {
                roomSetPopup.dismiss();
            }
        }
    };

    public HomeFamilyDeviceListManager(Activity context, IPullView pullView) {
        super(context);
        this.pullView = pullView;
        // These lookups need the activity's content view to be set already. If iv_room_set is
        // absent, roomSetView is null and the setOnClickListener call below throws.
        appBarLayout = context.findViewById(R.id.abl_header);
        toolsLayout = context.findViewById(R.id.ll_tools);
        roomSetView = context.findViewById(R.id.iv_room_set);

        roomSetPopup = new RoomSetPopup(context, toolsClickHandler);
        roomSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the popup is skipped while a pull-down is in progress.
                if (pullView.isPullDown()) {
                    return;
                }
                roomSetPopup.show(roomSetView);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_classic_layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.pager_sliding_tab;
    }

    @Override
    public void onExtraTextClick() {
        if (null != extraTextClickListener) {
            extraTextClickListener.onExtraTextClick();
        }
    }

    public void setToolsListener(HomePagePresenter toolsListener) {
        this.toolsListener = toolsListener;
    }
    public void setExtraTextClickListener(onFamilyExtraTextClickListener listener) {
        this.extraTextClickListener = listener;
    }
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Each call appends one more view and shows the strip; nothing in this class removes views or
     * hides the strip again.
     */
    public void addToolsView(View view) {
        toolsLayout.setVisibility(View.VISIBLE);
        toolsLayout.addView(view);
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    public interface onFamilyExtraTextClickListener {
        void onExtraTextClick();
    }
}
