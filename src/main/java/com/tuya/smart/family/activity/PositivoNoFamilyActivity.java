/*
 * Shows the Mist-rendered screen for a user with no family. A static flag records whether it is on
 * screen. onCreate creates the NoFamilyPresenter, writes a first-entry preference and styles the
 * toolbar. When the presenter reports an invitation, the screen builds an invitation dialog whose
 * outcome callbacks reload families. Activity results are forwarded to the Mist item controller
 * when it can handle them.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.family.view.IOnResultView;
import com.tuya.smart.mistbase.MistReactPageActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NoFamilyPresenter;
import unnamed.InvitationDialogBuilder;
import unnamed.NavIcon;
import unnamed.StatusBarUtil;
import unnamed.CountryPrefs;

public class PositivoNoFamilyActivity extends MistReactPageActivity implements INoFamilyView {
    private static final String logTag = PositivoNoFamilyActivity.class.getSimpleName();
    /**
     * Shared by all instances: set true in onStart and false in onDestroy. It is not cleared in
     * onStop, so it stays true while the activity is stopped but not destroyed.
     */
    public static AtomicBoolean isShowing = new AtomicBoolean(false);

    private NoFamilyPresenter presenter;
    private InvitationDialogBuilder invitationBuilder;

    private boolean resultOk = false;

    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The custom system bar is applied only on KitKat and newer.
            StatusBarUtil.applySystemBar(this, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing.set(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "NoFamilyActivity onCreate");
        presenter = new NoFamilyPresenter(this, this);
        CountryPrefs.putBoolean("is_first_in", true);

        // initToolbar must run before mToolBar is styled and the back icon is set.
        initToolbar();
        mToolBar.setBackgroundColor(Color.WHITE);
        setDisplayHomeAsUpEnabled(NavIcon.BACK.getResId(), null);

    }

    @Override
    public void onBackPressed() {
        // When resultOk is false, back only sets result -2 and never calls super, so the activity
        // stays open.
        if (resultOk) {
            setResult(2001);
            super.onBackPressed();
        } else {
            setResult(-2);
        }
    }

    @Override
    public void showInvitation(FamilyBean familyInfo) {
        // The builder is kept so onDestroy can release it. Every outcome handled here, including a
        // failed accept, reloads families with true.
        invitationBuilder = InvitationDialogBuilder.builder().with(this).setHomeId(familyInfo.getHomeId())
                .setFamilyName(familyInfo.getFamilyName()).setListener(new InvitationResultListener() {
                    @Override
                    public void onRejectSuccess(long homeId) {
                        L.i(logTag, "onRejectSuccess homeId=" + homeId);
                        presenter.loadFamilies(true);
                    }

                    @Override
                    public void onRejectFailed(long homeId) {
                        L.w(logTag, "onRejectFailed homeId=" + homeId);
                        presenter.loadFamilies(true);
                    }

                    @Override
                    public void onAcceptFailed(long homeId) {
                        L.w(logTag, "onAcceptFailed homeId=" + homeId);
                        presenter.loadFamilies(true);
                    }

                    @Override
                    public void onDoNothing() {
                        L.d(logTag, "onDoNothing ");
                        presenter.loadFamilies(true);
                    }
                }).build();

    }

    @Override
    public void showUrlToast(String url, String toast) {

    }

    @Override
    public void onDestroy() {
        // The flag is cleared before super.onDestroy and before the builder is released.
        isShowing.set(false);
        super.onDestroy();
        // The builder is null unless showInvitation ran, hence the check.
        if (invitationBuilder != null) {
            invitationBuilder.release();
        }

        L.i(logTag, "NoFamilyActivity onDestroy ");
    }

    @Override
    public void selectFamily(FamilyBean familyInfo) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Mist item controller only when an item and controller exist and
        // the controller implements IOnResultView. super always runs afterward.
        if (null != mMistItem) {
            ItemController itemController = mMistItem.getController();
            if (itemController != null) {
                if (itemController instanceof IOnResultView) {
                    ((IOnResultView) itemController).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
