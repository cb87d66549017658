/*
 * Opens the family settings screen and shows the name from the FamilyBean passed in the serialized
 * "familyBean" extra. Without that extra, the name view keeps its layout text.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Settings of the family given in the "familyBean" extra.
 */
public class FamilySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);
        // Null when the intent carries no such extra; the cast fails if the extra holds another
        // type.
        FamilyBean familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        if (familyBean != null) {
            ((TextView) findViewById(R.id.tv_family_name)).setText(familyBean.getFamilyName());
        }
    }
}
