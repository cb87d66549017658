/*
 * Draws a horizontal row of equal square dots. setCount rebuilds the row, and setSelected colours
 * it, giving one index the highlight colour and the rest the plain dot colour.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * A row of dots, one a step, the current one in the link colour.
 */
public class StepIndicator extends LinearLayout {

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.config_step_dot);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side, so neighbouring dots are one dot apart. With an 8px dot,
            // each cell takes 16px and the gap between two dots is 8px.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        setSelected(0);
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count-1 leaves every dot unselected. A count of 0 leaves no
            // dots at all.
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackgroundColor(getResources().getColor(i == index ? R.color.color_1989FA : R.color.config_step_dot));
        }
    }
}
