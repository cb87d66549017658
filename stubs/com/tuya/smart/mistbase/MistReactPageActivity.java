// Stand-in for the maker's Mist page activity, whose renderer draws a page from a template. Here a
// page's "template" is an Android layout registered for the page class, with the controller class
// of its item; a page with none registered is drawn empty and has an item without a controller.
package com.tuya.smart.mistbase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MistReactPageActivity extends BaseActivity {
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();
    private static final Map<String, Class<? extends ItemController>> CONTROLLERS = new HashMap<>();

    protected MistItem mMistItem;

    /** Registers the template (a layout) and the controller of a page class. */
    public static void register(Class<? extends MistReactPageActivity> page, int layout, Class<? extends ItemController> controller) {
        LAYOUTS.put(page.getName(), layout);
        CONTROLLERS.put(page.getName(), controller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
        Integer layout = LAYOUTS.get(getClass().getName());
        View view = layout == null ? new FrameLayout(this) : LayoutInflater.from(this).inflate(layout, null);
        setContentView(view);
        mMistItem = new MistItem(this, view, CONTROLLERS.get(getClass().getName()));
    }

    public void initSystemBarColor() {
    }

    /** The toolbar's navigation icon; a tap runs the listener, or goes back when it is null. */
    public void setDisplayHomeAsUpEnabled(int iconResId, final View.OnClickListener listener) {
        mToolBar.setNavigationIcon(iconResId);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void setMenu(int menuResId, Toolbar.OnMenuItemClickListener listener) {
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuResId);
        mToolBar.setOnMenuItemClickListener(listener);
    }
}
