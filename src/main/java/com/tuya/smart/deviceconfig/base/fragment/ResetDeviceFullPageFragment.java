/*
 * Shows a full-page reset guide for the first cached link mode: step text, an animated GIF, an
 * optional video and a confirmation checkbox. All content comes from the LinkModeInfo instance,
 * looked up once in initViews after the view exists. The Next button follows the checkbox state,
 * and it routes onward through ActivityRouter. The step-switch text and icon either ask the host
 * ResetDeviceActivity to show the multi-step guide or open a help URL, depending on whether the
 * mode defines steps.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity;
import com.tuya.smart.deviceconfig.base.activity.ResetDeviceActivity;
import com.tuya.smart.deviceconfig.viewutil.GifPlayView;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.R;
import unnamed.LinkModeInfo;
import unnamed.LinkModeFactory;
import unnamed.ConfigCache;
import unnamed.WebNavigator;
import unnamed.ActivityRouter;

public class ResetDeviceFullPageFragment extends BaseFragment {

    private TextView titleView;
    private GifPlayView gifView;
    private TextView switchStepView;
    private CheckBoxWithAnim checkBox;
    private TextView confirmDescView;
    private TextView nextView;
    private TextView stepView;
    private ImageView videoIcon;
    private ImageView switchStepIcon;
    private LinearLayout checkBoxLayout;

    private LinkModeInfo linkModeInfo;
    /**
     * This is the first entry of ConfigCache's link mode types, so the cached list must hold at
     * least one entry before this view is created.
     */
    private int linkModeType;
    /**
     * Set once in initViews and then read by both step-switch click listeners.
     */
    private boolean hasSteps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_reset_device_full_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        gifView = (GifPlayView) view.findViewById(R.id.gifPlayView);
        switchStepView = (TextView) view.findViewById(R.id.tvSwitchStep);
        checkBox = (CheckBoxWithAnim) view.findViewById(R.id.checkbox);
        confirmDescView = (TextView) view.findViewById(R.id.tvConfirmDesc);
        nextView = (TextView) view.findViewById(R.id.tvNext);
        stepView = (TextView) view.findViewById(R.id.tvStep);
        videoIcon = (ImageView) view.findViewById(R.id.ivVideo);
        switchStepIcon = (ImageView) view.findViewById(R.id.ivSwitchStep);
        checkBoxLayout = (LinearLayout) view.findViewById(R.id.llCheckBox);

        linkModeInfo = LinkModeFactory.Companion.getInstance();
        linkModeType = ConfigCache.getInstance().getLinkModeTypes().get(0);

        stepView.setText(linkModeInfo.getStepText(linkModeType));
        gifView.setSource(linkModeInfo.getGifSource(linkModeType));
        confirmDescView.setText(linkModeInfo.getConfirmText(linkModeType));
        // The GIF starts as soon as its source is set, before any listeners are attached.
        gifView.start();
        // This decides what switchStepView and its icon do. When the mode has steps, they call
        // showMultiStep.
        // When it has none, it shows the generic help label and opens the help URL instead.
        hasSteps = !linkModeInfo.getSteps(linkModeType).isEmpty();
        stepView.setVisibility(View.VISIBLE);
        // The video icon is hidden when there is no video URL. Otherwise it stays visible and
        // opens ConfigPlayVideoActivity.
        if (TextUtils.isEmpty(linkModeInfo.getVideoUrl(linkModeType))) {
            videoIcon.setVisibility(View.GONE);
        }
        if (!hasSteps) {
            switchStepView.setText(getString(R.string.ty_activator_reset_device_help));
        }

        switchStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (hasSteps) {
                    showMultiStep();
                } else {
                    openUrl(linkModeInfo.getHelpUrl(linkModeType));
                }
            }
        });

        // The icon repeats the text's click behavior, so tapping either one does the same thing.
        switchStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (hasSteps) {
                    showMultiStep();
                } else {
                    openUrl(linkModeInfo.getHelpUrl(linkModeType));
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CheckBoxWithAnim.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxWithAnim checkBoxWithAnim, boolean isChecked) {
                // Next is enabled only while the box is checked, so the route below can be reached
                // only after confirmation.
                nextView.setEnabled(isChecked);
            }
        });

        confirmDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                checkBox.setChecked(!checkBox.isChecked(), true);
            }
        });

        // Tapping the description text or anywhere on the checkbox row toggles the checkbox, which
        // in turn updates Next through the listener above.
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                checkBox.setChecked(!checkBox.isChecked(), true);
            }
        });

        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The GIF view is passed along with the video URL to the player activity.
                ConfigPlayVideoActivity.Companion.start(getActivity(), linkModeInfo.getVideoUrl(linkModeType), gifView);
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // ActivityRouter receives the host activity and the fixed value 4.
                ActivityRouter.route(getActivity(), 4);
            }
        });
    }

    private void showMultiStep() {
        // This does nothing unless the host is ResetDeviceActivity, so in any other host the
        // step-switch tap is silently ignored.
        if (getActivity() instanceof ResetDeviceActivity) {
            ((ResetDeviceActivity) getActivity()).showMultiStep();
        }
    }

    private void openUrl(String helpUrl) {
        // Opens the help page through WebNavigator, passing an empty string as the third argument.
        WebNavigator.openUrl(getContext(), helpUrl, "");
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
