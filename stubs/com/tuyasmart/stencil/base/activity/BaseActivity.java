// Stand-in for the maker's stencil BaseActivity: an AppCompatActivity with the toolbar helpers its
// subclasses call. The toolbar is the layout's toolbar_top_view, or one put above the content.
package com.tuyasmart.stencil.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuyasmart.stencil.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /** The live activities, oldest first. */
    public static final List<Activity> ACTIVITIES = new ArrayList<>();

    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        if (mToolBar == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            mToolBar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_top_view, page, false);
            page.addView(mToolBar);
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                page.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(page);
        }
        mToolBar.setTitle(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** The stand-in toolbar draws no line under the title bar. */
    protected void hideTitleBarLine() {
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean needLogin() {
        return true;
    }
}
