/*
 * Hosts the reset guide's steps in a pager that cannot be swiped, with a StepIndicator that
 * follows the selected page. Steps come from the first cached link mode's LinkModeInfo. Paging
 * happens only through the public showNextStep and showPreviousStep methods, which both go through
 * moveToStep. If the mode has no steps, no adapter is set and both methods do nothing.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;
import com.tuya.smart.deviceconfig.viewutil.CustomViewPager;
import com.tuya.smart.deviceconfig.viewutil.StepIndicator;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.R;
import unnamed.StepPagerAdapter;
import unnamed.LinkModeInfo;
import unnamed.LinkModeFactory;
import unnamed.ConfigCache;

public class ResetDeviceMutiStepFragment extends BaseFragment {
    private int linkModeType;

    private CustomViewPager viewPager;
    private StepIndicator stepIndicator;

    private StepPagerAdapter pagerAdapter;

    private LinkModeInfo linkModeInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_reset_device_step_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.mViewPager);
        stepIndicator = (StepIndicator) view.findViewById(R.id.mStepIndicator);

        linkModeInfo = LinkModeFactory.Companion.getInstance();
        linkModeType = ConfigCache.getInstance().getLinkModeTypes().get(0);
        List<LinkModeStepBean> stepBeans = linkModeInfo.getSteps(linkModeType);
        // Returning here leaves the pager without an adapter and the indicator without a count.
        // moveToStep relies on that missing adapter to turn later navigation calls into no-ops.
        if (stepBeans == null || stepBeans.isEmpty()) {
            return;
        }
        pagerAdapter = new StepPagerAdapter(getChildFragmentManager(), stepBeans, linkModeInfo.getVideoUrl(linkModeType), linkModeType);
        viewPager.setAdapter(pagerAdapter);
        //forbid slide
        viewPager.setPagingEnabled(false);
        // Setting the offscreen limit to the step count keeps every step page alive. For example,
        // with 3 steps all 3 page fragments stay created while the user moves between them.
        viewPager.setOffscreenPageLimit(stepBeans.size());
        stepIndicator.setCount(stepBeans.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the indicator in step with programmatic page changes, because users
                // cannot swipe.
                stepIndicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showPreviousStep() {
        moveToStep(false);
    }

    /**
     * Moves one page from the current item. For example, going forward from item 1 selects 2.
     * ViewPager clamps out-of-range targets, so going back from item 0 stays at 0.
     */
    private void moveToStep(boolean isForwardStep) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        viewPager.setCurrentItem(isForwardStep
                ? viewPager.getCurrentItem() + 1
                : viewPager.getCurrentItem() - 1);
    }

    public void showNextStep() {
        moveToStep(true);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
