/*
 * Shows a linking screen with a link button and a more-connections text, reading the data-point
 * link, device id and other link from intent extras. A link tap calls the presenter's linkDp with
 * the stored link. A more-connections tap calls linkOther with the other link and device id.
 * initView must find the views before initListener attaches handlers to them. The presenter is
 * built last in onCreate and released in onDestroy.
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

public class GoogleAssistantDpLinkActivity extends BaseActivity implements IGoogleFlipAuthView {

    private static final String KEY_DP_LINK = "dp_link";
    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_OTHER_LINK = "other_link";

    private GoogleFlipAuthPresenter mGoogleFlipAuthPresenter;
    private LoadingButton mLinkButton;
    private TextView mMoreConnect;

    private String mOtherLink;
    private String mDpLink;
    private String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_dp_link);
        Intent intent = getIntent();
        mDpLink = intent.getStringExtra(KEY_DP_LINK);
        mDevId = intent.getStringExtra(KEY_DEV_ID);
        mOtherLink = intent.getStringExtra(KEY_OTHER_LINK);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initData();
        initListener();
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initPresenter() {
        mGoogleFlipAuthPresenter = new GoogleFlipAuthPresenter(this, this);
    }

    private void initListener() {
        mLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is assigned later in onCreate, but any click arrives after
                // onCreate returns, so it is set by then.
                mGoogleFlipAuthPresenter.linkDp(mDpLink);
            }
        });

        mMoreConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoogleFlipAuthPresenter.linkOther(mOtherLink, mDevId);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "GoogleAssistantDpLinkActivity";
    }

    private void initData() {

    }

    private void initView() {
        mLinkButton = findViewById(R.id.btn_link);
        mMoreConnect = findViewById(R.id.tv_more_connect);
        // A null or empty devId shows more_connect_type; any other id shows
        // more_connect_and_voice.
        if (TextUtils.isEmpty(mDevId)) {
            mMoreConnect.setText(getString(R.string.more_connect_type));
        } else {
            mMoreConnect.setText(getString(R.string.more_connect_and_voice));
        }

    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String url) {

    }

    @Override
    public void getGoogleFlipAuthCodeError(String errorCode, String errorMessage) {

    }

    @Override
    protected void onDestroy() {
        // The superclass is torn down first, then the presenter is released.
        super.onDestroy();
        mGoogleFlipAuthPresenter.onDestroy();
    }
}
