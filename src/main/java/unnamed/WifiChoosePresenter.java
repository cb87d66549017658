/*
 * Drives the Wi-Fi page through IWifiChooseView. init registers a network-state receiver and fills
 * the SSID, and onDestroyView undoes that registration. Confirm caches the SSID and password in
 * ConfigCache, then starts pairing on the activator with the current home id. Results come back as
 * MSG_PAIRED or MSG_PAIRING_FAILED messages, which handleMessage acts on. paused, set through
 * setPaused, suppresses only the refreshes triggered by the receiver; onViewResume refreshes
 * regardless.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.ActivatorInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * The Wi-Fi page's presenter: shows the Wi-Fi the phone is on (again whenever it changes while the
 * page shows), and hands the Wi-Fi chosen to the pairing of the config type (the link mode). A
 * device added closes the add-device pages; none found opens the device-not-found page.
 */
public class WifiChoosePresenter extends BasePresenter {
    private static final int MSG_PAIRED = 1;
    private static final int MSG_PAIRING_FAILED = 2;

    private final Context mContext;
    private final Fragment mFragment;
    private final IWifiChooseView mView;
    private final int mConfigType;
    /**
     * Only the broadcast path checks this flag.
     */
    private boolean paused;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any network-state change triggers a full reread
            // of the current connection.
            if (!paused) {
                showCurrentWifi();
            }
        }
    };

    public WifiChoosePresenter(Context context, Fragment fragment, IWifiChooseView view, int configType) {
        super(context);
        mContext = context;
        mFragment = fragment;
        mView = view;
        mConfigType = configType;
    }

    public void init(Context context) {
        context.registerReceiver(networkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        showCurrentWifi();
    }

    private void showCurrentWifi() {
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the connection is never read and the page shows the no-Wi-Fi state.
        WifiInfo info = wifi.isWifiEnabled() ? wifi.getConnectionInfo() : null;
        if (info == null || info.getSSID() == null) {
            mView.showNoWifi();
            return;
        }
        // The platform reports a readable SSID in double quotes. The regex strips one leading and
        // one trailing quote, so "Home" becomes Home, and an unquoted name passes unchanged.
        String ssid = info.getSSID().replaceAll("^\"|\"$", "");
        mView.showSSID(ssid);
        // A password cached for this SSID by an earlier confirm is filled in; without one, the
        // field is left as it is.
        String password = ConfigCache.getInstance().getWifiPassword(ssid);
        if (password != null) {
            mView.setWifiPass(password);
        }
    }

    public void onViewResume() {
        showCurrentWifi();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void onPasswordTooLong() {
        ToastUtils.showToast(mContext, R.string.config_wifi_password_too_long);
    }

    public void onConfirmClick() {
        String ssid = mView.getSSID();
        // An empty name returns before the loading state starts, so no spinner is left running.
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showToast(mContext, R.string.config_wifi_name_empty);
            return;
        }
        mView.showButtonLoading(true);
        // Caching before the request lets showCurrentWifi refill the password for the same SSID
        // later, whether or not pairing succeeds.
        ConfigCache.getInstance().setWifi(ssid, mView.getPwd());
        // The callback touches no views; it only posts the device id, or the error code and text,
        // as a message.
        TuyaHomeSdk.getActivatorInstance().startWifiPairing(ssid, mView.getPwd(), mConfigType,
                HomeManager.getInstance().getHomeId(), new ActivatorInstance.Callback<String>() {
                    @Override
                    public void onSuccess(String devId) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_PAIRED, devId));
                    }

                    @Override
                    public void onError(String code, String message) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_PAIRING_FAILED, code, message));
                    }
                });
    }

    public void onCancelClick() {
        ActivityNavigator.finishActivity(mFragment.getActivity());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message clears the button's loading state first, including messages this presenter
        // does not otherwise handle.
        mView.showButtonLoading(false);
        if (msg.what == MSG_PAIRED) {
            ToastUtils.showToast(mContext, R.string.config_device_added);
            TuyaSdk.getEventBus().post(new PageCloseEventModel());
        } else if (msg.what == MSG_PAIRING_FAILED) {
            Result result = (Result) msg.obj;
            // Only the DEVICE_NOT_FOUND code leaves the page, routing on with code 5 and closing
            // this activity. Any other error keeps the page open and toasts its text.
            if ("DEVICE_NOT_FOUND".equals(result.getErrorCode())) {
                ActivityRouter.route(mFragment.getActivity(), 5);
                ActivityNavigator.finishActivity(mFragment.getActivity());
            } else {
                ToastUtils.showToast(mContext, result.getError());
            }
        }
        // The base handler still receives every message after this one is handled.
        return super.handleMessage(msg);
    }

    public void onDestroyView() {
        // Matches the registration in init. unregisterReceiver throws if the receiver is not
        // registered, so this call needs an earlier init and runs once.
        mContext.unregisterReceiver(networkReceiver);
    }
}
