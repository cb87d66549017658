/*
 * Shows the success screen for a created family, using the FamilyBean read from the launching
 * intent under "familyBean". Back only finishes this screen. Edit opens FamilySettingActivity with
 * the same bean and then closes earlier activities. Complete launches GuideActivity for result
 * with request code 200 while the "is_first_in" preference is true. Otherwise it sets result 2001,
 * finishes, and closes earlier activities. initView runs before initData, but mFamilyBean is read
 * only inside click handlers, so it is set by the time any tap arrives.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;

import unnamed.ActivityNavigator;
import unnamed.CountryPrefs;

public class AddFamilySuccessActivity extends BaseActivity {

    /**
     * Stays null if the intent carries no "familyBean" extra, and gotoFamilySetting then passes
     * null along as the extra.
     */
    private FamilyBean mFamilyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_dialog_add_family_success);

        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.family_dialog_add_family_success);

        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView btnEdit = (TextView) findViewById(R.id.btn_edit_home);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFamilySetting(mFamilyBean);
                EventSender.closeBeforeActivity();

            }
        });
        TextView completeTv = (TextView) findViewById(R.id.btn_complete);
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GuideActivity writes false to this preference when its third image is tapped, so
                // this branch is taken until the guide has been finished once.
                if (CountryPrefs.getBoolean("is_first_in")) {
                    ActivityNavigator.startActivityForResult(AddFamilySuccessActivity.this, new Intent(AddFamilySuccessActivity.this, GuideActivity.class), 200, false);
                } else {
                    setResult(2001);
                    ActivityNavigator.finishActivity(AddFamilySuccessActivity.this, 4);
                    EventSender.closeBeforeActivity();
                }
            }
        });
    }

    public void gotoFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(this, FamilySettingActivity.class);
        intent.putExtra("familyBean", familyBean);
        ActivityNavigator.startActivity(this, intent, 5, 0, true);
    }

    private void initData() {
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
