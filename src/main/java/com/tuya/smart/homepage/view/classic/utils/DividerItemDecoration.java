/*
 * Draws a thin horizontal strip under RecyclerView rows, but reserves space for it only below the
 * item at adapter position 0.
 */
package com.tuya.smart.homepage.view.classic.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.DisplayUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * 0.5dp converted to pixels once, when the class loads, at the system density.
     */
    private final static int HEIGHT = DisplayUtil.dpToPx(0.5f);

    public DividerItemDecoration() {
        mPaint = new Paint();
        mPaint.setColor(0xFFF2F2F2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only position 0 gets a bottom offset of HEIGHT; every other item keeps the offsets set
        // by super.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, HEIGHT);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the item views are drawn, so strips under later rows show only
        // where no child covers them.
        super.onDraw(c, parent, state);
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int startX = parent.getPaddingLeft();
            final int endX = parent.getWidth() - parent.getPaddingRight();
            // The strip follows the child's animated position: bottom 200, bottomMargin 8 and
            // translationY -3.4 give a top of 200 + 8 - 3 = 205.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            c.drawRect(startX, top, endX, top + HEIGHT, mPaint);
        }
    }
}
