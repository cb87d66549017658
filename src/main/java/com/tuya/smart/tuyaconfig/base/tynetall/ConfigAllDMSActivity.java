/*
 * Hosts the add-device screen, where a header of two text tabs, manual add and search, drives a
 * swipeable pager. onCreate registers the activity on the SDK event bus, so any
 * PageCloseEventModel finishes it. It then binds views, marks the manual tab selected and builds
 * the pager adapter. The resource flag app_scan_device_function_close chooses between a single
 * manual page with the header hidden and two pages, manual at index 0 and FreeScanFragment at
 * index 1. Tab clicks restyle both tabs and scroll the pager. Activity results are forwarded to
 * whichever page is current.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigAllLeftFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigSectionPagerAdapter;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class ConfigAllDMSActivity extends BaseActivity implements View.OnClickListener, PageCloseEvent {

    private ImageView mIvBack;
    private TextView mTvManualAdd;
    private TextView mTvSearch;
    private ScrollViewPager scrollViewPager;
    /**
     * Opaque ARGB colors: light grey for the unselected tab text, white for the selected one.
     */
    private static final int BAR_NAME_NORMAL_COLOR = 0xFFE9E9E9;
    private static final int BAR_NAME_SELECTED_COLOR = 0xFFFFFFFF;
    private ConfigSectionPagerAdapter adapter;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_all_dms);
        // Paired with the unregister in onDestroy so the bus stops holding this activity once it
        // is destroyed.
        TuyaSdk.getEventBus().register(this);
        initView();
        initTitle();
        initAdapter();
    }

    private void initView() {
        mTvManualAdd = (TextView) findViewById(R.id.tv_config_device_hand_add);
        mTvSearch = (TextView) findViewById(R.id.tv_search_add_device_mode);
        mTvManualAdd.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollViewPager = (ScrollViewPager) findViewById(R.id.viewpager_scroll);
        // Reads the is_scan_support theme attribute with a default of true, then recycles the
        // TypedArray as the API requires once reads are done.
        TypedArray scanSupport = this.obtainStyledAttributes(new int[]{R.attr.is_scan_support});
        scanSupport.getBoolean(0, true);
        scanSupport.recycle();
    }

    private void initAdapter() {
        // Page indices here must match onClick, where 0 is manual and 1 is search; in single-page
        // mode the hs_config_all header is hidden, so index 1 is never requested.
        if (getResources().getBoolean(R.bool.app_scan_device_function_close)) {
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(),
                    new String[]{getString(R.string.config_device_hand_add)},
                    new Fragment[]{new ConfigAllLeftFragment()});
            scrollViewPager.setAdapter(adapter);
            findViewById(R.id.hs_config_all).setVisibility(View.GONE);

        } else {
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), new String[]{
                    getString(R.string.config_device_hand_add),
                    getString(R.string.search_add_device_mode)},
                    new Fragment[]{new ConfigAllLeftFragment(), new FreeScanFragment()});
            scrollViewPager.setAdapter(adapter);
        }


    }

    /**
     * Jumps straight to the manual page, index 0.
     */
    public void showLeft() {
        scrollViewPager.setCurrentItem(0);
    }

    /**
     * Only the manual tab is styled at start; the search tab keeps whatever its layout defines
     * until the first click.
     */
    private void initTitle() {
        setManualSelected(true, mTvManualAdd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Any PageCloseEventModel closes this activity, whatever the event carries.
     */
    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    /**
     * Routes the result to the fragment at the pager's current index; if the adapter returns null
     * for that index, the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int curIndex = scrollViewPager.getCurrentItem();
        Fragment currentFragment = adapter.getFragment(curIndex);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * setCompoundDrawables does not size the drawable itself, so bounds are set to its minimum
     * size first; selected state also switches the text to white.
     */
    private void setSearchSelected(boolean isSelected, TextView tvView) {
        Drawable drawable;
        if (isSelected) {
            drawable = tvView.getContext().getResources().getDrawable(R.drawable.positivo_config_search);
        } else {
            drawable = tvView.getContext().getResources().getDrawable(R.drawable.positivo_config_search_unselected);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvView.setCompoundDrawables(drawable, null, null, null);
        tvView.setTextColor(isSelected ? BAR_NAME_SELECTED_COLOR : BAR_NAME_NORMAL_COLOR);
    }

    private void setManualSelected(boolean isSelected, TextView tvView) {
        Drawable drawable;
        if (isSelected) {
            drawable = tvView.getContext().getResources().getDrawable(R.drawable.positivo_config_manual);
        } else {
            drawable = tvView.getContext().getResources().getDrawable(R.drawable.positivo_config_manual_add_unselected);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvView.setCompoundDrawables(drawable, null, null, null);
        tvView.setTextColor(isSelected ? BAR_NAME_SELECTED_COLOR : BAR_NAME_NORMAL_COLOR);
    }

    /**
     * Each tap restyles both tabs, so exactly one tab is marked selected, then animates the pager
     * to page 0 for manual or 1 for search.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_config_device_hand_add) {
            setManualSelected(true, mTvManualAdd);
            setSearchSelected(false, mTvSearch);
            scrollViewPager.setCurrentItem(0, true);
        } else
            if (v.getId() == R.id.tv_search_add_device_mode) {
            setManualSelected(false, mTvManualAdd);
            setSearchSelected(true, mTvSearch);
            scrollViewPager.setCurrentItem(1, true);
        }
    }
}
