package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Locale;

/**
 * Sends the code for binding a phone number or e-mail, then opens the code page. Result codes:
 * 12 the code was sent, 13 it was not (the error goes to the view).
 */
public class PhoneBindPresenter extends BasePresenter {
    private final Activity mActivity;
    private final IAccountInputView view;

    public PhoneBindPresenter(Activity activity, IAccountInputView view) {
        mActivity = activity;
        this.view = view;
        // Codes go to the view's country code, Brazil's: that country shows first.
        view.setCountryInfo(CountryUtils.getCountryName("BR"), view.getCountryCode(), "BR", true);
    }

    /** Lets the user pick a country from a list. */
    public void selectCountry() {
        final String[] regions = Locale.getISOCountries();
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            names[i] = CountryUtils.getCountryName(regions[i]) + "  +" + CountryUtils.getPhoneCode(regions[i]);
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setCountryInfo(CountryUtils.getCountryName(regions[which]), CountryUtils.getPhoneCode(regions[which]), regions[which], false);
            }
        }).show();
    }

    public void sendPhoneCode(String countryCode, String phone) {
        sendCode(countryCode, phone);
    }

    public void sendEmailCode(String email, String countryCode) {
        sendCode(countryCode, email);
    }

    private void sendCode(String countryCode, String account) {
        view.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, account, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageFactory.createMessage(13, code, error));
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    /** The code page reports RESULT_OK once the account is bound: this page closes with it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("PhoneBindPresenter", "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK);
            ActivityNavigator.finishActivity(mActivity);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                view.btnLoading(false);
                view.gotoVertifyCodeActivity();
                break;
            case 13:
                view.btnLoading(false);
                view.modelResult(13, (Result) msg.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
