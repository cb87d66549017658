/*
 * Shows a device-not-found message whose guide text ends in a tappable link, and passes link taps
 * to the host activity through DeviceStateClick. The host is captured in onAttach only when the
 * context implements that interface, so otherwise the link shows but does nothing. onCreateView
 * inflates the layout, then initViews finds the text view and applyGuideText builds the styled
 * text once.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.R;

public class DeviceNotFoundFragment extends BaseFragment {

    private TextView descView;
    /**
     * Stays null unless the attaching context implements DeviceStateClick, which is why onClick
     * checks it before calling.
     */
    private DeviceStateClick stateListener;

    public interface DeviceStateClick {
        void onResetGuideClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DeviceStateClick) {
            stateListener = (DeviceStateClick) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bluescan_device_not_find, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        descView = (TextView) rootView.findViewById(R.id.tvDeviceStateDesc);

        applyGuideText();
    }

    private void applyGuideText() {
        String desc = getString(R.string.ty_activator_reset_guide_text1);
        String link = getString(R.string.ty_activator_reset_guide_text1_link);
        int descLength = desc.length();
        int linkLength = link.length();
        // Both strings are appended before any span is set, so desc covers [0, descLength) and
        // link covers [descLength, descLength + linkLength). For example, a 20-character desc and
        // a 5-character link put the link span at 20..25.
        SpannableStringBuilder spanString = new SpannableStringBuilder();

        spanString.append(desc);
        spanString.append(link);
        // Only the description range gets a color here. The link range takes its color from the
        // ClickableSpan's updateDrawState instead.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.config_495054)),
                0, descLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_1989FA));
                // Keeps the link's custom color but removes the underline a ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (null != stateListener) {
                    stateListener.onResetGuideClick();
                }
            }
        }, descLength, descLength + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // onResetGuideClick would never fire.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background a TextView normally paints over a pressed
        // link.
        descView.setHighlightColor(Color.TRANSPARENT);
        descView.setText(spanString);
    }

    @Override
    public String getPageName() {
        // Reports the simple class name, so subclasses report their own names.
        return getClass().getSimpleName();
    }
}
