/*
 * Handles the create action of the add-family page. It reads and trims the name from the page's
 * field, rejects an empty one with a toast and asks the home SDK to create the home. On success
 * the new home becomes the current one in HomeManager, and a FamilyBean built from the returned
 * home goes to the success page. On error the SDK's message is toasted.
 */
package com.tuya.smart.family.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddFamilySuccessActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.home.sdk.HomeManagerInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ActivityNavigator;
import unnamed.HomeManager;
import unnamed.ToastUtils;

/**
 * Controller of the add-family page: creates the family named in the page's field, makes it the
 * current home and opens the success page with it.
 */
public class AddFamilyController extends ItemController {

    public AddFamilyController(MistItem item) {
        super(item);
    }

    public void createFamily() {
        final Activity activity = getItem().getActivity();
        // Trimmed first, so a name made only of spaces counts as empty.
        String name = ((EditText) getItem().getView().findViewById(R.id.et_family_name)).getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showToast(activity, R.string.family_name_empty);
            return;
        }
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, new HomeManagerInstance.Callback<HomeManagerInstance.Home>() {
            @Override
            public void onSuccess(HomeManagerInstance.Home home) {
                HomeManager.getInstance().setHomeId(home.getHomeId());
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(home.getHomeId());
                // The name comes from the returned home rather than the field, so the success page
                // shows the name as the SDK returned it.
                familyBean.setFamilyName(home.getName());
                Intent intent = new Intent(activity, AddFamilySuccessActivity.class);
                intent.putExtra("familyBean", familyBean);
                ActivityNavigator.startActivity(activity, intent, 0, false);
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtils.showToast(activity, error);
            }
        });
    }
}
