/*
 * Shows three guide images that the user taps through. Tapping the first or second image only
 * hides it. Tapping the third writes false to the "is_first_in" preference, logs the value read
 * back, sets result 2001 and calls LoginHelper.launch with the base context. The activity is not
 * finished here.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.R;

import unnamed.CountryPrefs;
import unnamed.LoginHelper;

public class GuideActivity extends Activity {
    private ImageView mIvGuide1;
    private ImageView mIvGuide2;
    private ImageView mIvGuide3;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.positivo_family_activity_guide);
        initView();
    }

    private void initView() {
        mIvGuide1 = (ImageView) findViewById(R.id.iv_guide1);
        mIvGuide2 = (ImageView) findViewById(R.id.iv_guide2);
        mIvGuide3 = (ImageView) findViewById(R.id.iv_guide3);
        mIvGuide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvGuide1.setVisibility(View.GONE);
            }
        });
        mIvGuide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvGuide2.setVisibility(View.GONE);
            }
        });
        mIvGuide3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing this flag stops AddFamilySuccessActivity from opening the guide again
                // on later completions.
                CountryPrefs.putBoolean("is_first_in", false);
                L.i("GuideActivity", "GUIDE_FIRST_IN" + CountryPrefs.getBoolean("is_first_in"));
                setResult(2001);
                LoginHelper.launch(getBaseContext());
            }
        });
    }
}
