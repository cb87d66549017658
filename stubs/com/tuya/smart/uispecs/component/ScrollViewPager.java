// Stand-in for the UI spec's scroll view pager: a ViewPager whose setCurrentItem(int) jumps without
// animation.
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
