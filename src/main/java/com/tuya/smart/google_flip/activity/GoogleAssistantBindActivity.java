/*
 * Shows a screen with a relink action, a back button and a more-connections text. The data-point
 * link, device id, other link and skill name are read from intent extras. Relink in the toolbar
 * calls the presenter's linkDp with the stored link, and more-connections calls linkOther with the
 * other link and device id. The presenter is created last in onCreate, after listeners are
 * attached. This works because those listeners only read it when clicked. It is released in
 * onDestroy. Both auth-code callbacks of the view interface are left empty.
 */
package com.tuya.smart.google_flip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.test.service.google_flip.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.GoogleFlipAuthPresenter;

public class GoogleAssistantBindActivity extends BaseActivity implements IGoogleFlipAuthView {

    /**
     * The first three keys match those read by GoogleAssistantDpLinkActivity, so the same extras
     * work for both screens.
     */
    private static final String KEY_DP_LINK = "dp_link";
    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_OTHER_LINK = "other_link";
    private static final String KEY_SKILL = "skill";

    private GoogleFlipAuthPresenter mGoogleFlipAuthPresenter;
    private LoadingButton mBackBtn;
    private TextView mMoreSpeech;
    private TextView mWarnTv;

    private String mOtherLink;
    private String mDpLink;
    private String mDevId;
    private String mSkill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_bind);

        // Any extra may be missing, and the matching field is then null.
        Intent intent = getIntent();
        mDpLink = intent.getStringExtra(KEY_DP_LINK);
        mDevId = intent.getStringExtra(KEY_DEV_ID);
        mOtherLink = intent.getStringExtra(KEY_OTHER_LINK);
        mSkill = intent.getStringExtra(KEY_SKILL);

        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initListener();
        initPresenter();
    }

    private void initPresenter() {
        mGoogleFlipAuthPresenter = new GoogleFlipAuthPresenter(this, this);
    }

    /**
     * super.initToolbar must run first because setDisplayRightBlackText looks up its view in
     * mToolBar. The relink listener reads mGoogleFlipAuthPresenter only on click, after
     * initPresenter has assigned it.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        TextView textView = setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoogleFlipAuthPresenter.linkDp(mDpLink);
            }
        });
        textView.setText(getString(R.string.alexa_relink));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mBackBtn = findViewById(R.id.btn_back);
        mMoreSpeech = findViewById(R.id.tv_speech_exm);
        mWarnTv = findViewById(R.id.tv_warn);
        // TextUtils.isEmpty treats null and "" alike, so a missing devId shows more_connect_type
        // and any non-empty id shows more_connect_and_voice.
        if (TextUtils.isEmpty(mDevId)) {
            mMoreSpeech.setText(getString(R.string.more_connect_type));
        } else {
            mMoreSpeech.setText(getString(R.string.more_connect_and_voice));
        }

        // The skill name is substituted into the format string for the removal-instructions text.
        String warn = String.format(getString(R.string.google_flip_how_to_remove_link), mSkill);

        mWarnTv.setText(warn);

    }

    private void initListener() {

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mMoreSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoogleFlipAuthPresenter.linkOther(mOtherLink, mDevId);
            }
        });
    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String url) {

    }

    @Override
    public void getGoogleFlipAuthCodeError(String errorCode, String errorMessage) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleFlipAuthPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Reuses the toolbar's tv_right_color view: it sets the second-title colour, removes all four
     * compound drawables and makes the view visible. A null click keeps whatever listener the view
     * already had. The view is returned so the caller can set its text. mToolBar must already be
     * set up.
     */
    protected TextView setDisplayRightBlackText(View.OnClickListener click) {
        TextView textView = (TextView) mToolBar.findViewById(R.id.tv_right_color);
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title_second));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setVisibility(View.VISIBLE);
        if (click != null) {
            textView.setOnClickListener(click);
        }
        return textView;
    }
}
