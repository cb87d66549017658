/*
 * Hosts a Mist-rendered page for adding a family and gives it a toolbar with a finish menu and a
 * title. The toolbar's finish item and the activity results are both passed on to the page's item
 * controller. Family creation runs only when that controller is an AddFamilyController, and
 * results reach it only when it implements IOnResultView.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.family.R;
import com.tuya.smart.family.controller.AddFamilyController;
import com.tuya.smart.family.view.IOnResultView;
import com.tuya.smart.mistbase.MistReactPageActivity;

public class AddFamilyActivityAfterRegister extends MistReactPageActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_family);
        // Each toolbar child that is a LinearLayoutCompat gets its first child labelled with the
        // auto-test menu string. This runs after initMenu, so the menu views are already in the
        // toolbar.
        if (mToolBar != null) {
            for (int index = 0; index < mToolBar.getChildCount(); index++) {
                View view = mToolBar.getChildAt(index);
                if (null != view && view instanceof LinearLayoutCompat) {
                    View firstChild = ((LinearLayoutCompat) view).getChildAt(0);
                    if (null != firstChild) {
                        firstChild.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }

    }

    private void initMenu() {
        setMenu(R.menu.family_menu_finish, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // If mMistItem is still null, or its controller is some other type, the tap does
                // nothing. Returning false reports the click as not consumed.
                if (mMistItem != null) {
                    ItemController controller = mMistItem.getController();
                    if (controller != null && controller instanceof AddFamilyController) {
                        ((AddFamilyController) controller).createFamily();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mMistItem != null) {
            ItemController controller = mMistItem.getController();
            if (controller != null && controller instanceof IOnResultView) {
                ((IOnResultView) controller).onActivityResult(requestCode, resultCode, data);
            }
        }
        // The controller sees the result before the superclass does.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
