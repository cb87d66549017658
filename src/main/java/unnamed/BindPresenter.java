/*
 * Binds a found device to the current home and closes the bind page with the outcome. bind records
 * the device id, shows progress and asks the subclass to bind it to HomeManager's current home.
 * The SDK callback turns each outcome into a message on mHandler, and handleMessage then hides
 * progress and ends the page through finishWithResult. On success the page gets the string from
 * the callback; on failure it gets the recorded device id after an error toast.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.home.sdk.ActivatorInstance;

/**
 * Binds a found device to the current home and ends its page with the outcome.
 */
public abstract class BindPresenter extends BasePresenter {
    /**
     * Message codes that tell handleMessage which outcome arrived.
     */
    protected static final int MSG_BIND_SUCCESS = 1;
    protected static final int MSG_BIND_FAILURE = 2;

    protected final Context mContext;
    protected final FreeScanDeviceBindFragment mPage;
    protected final IDeviceBindView mView;
    /**
     * Kept for the failure path, whose callback carries only an error code and message.
     */
    private String devId;

    public BindPresenter(Context context, FreeScanDeviceBindFragment page, IDeviceBindView view) {
        super(context);
        mContext = context;
        mPage = page;
        mView = view;
    }

    public void bind(String devId) {
        this.devId = devId;
        mView.showBinding(true);
        // The home id is read when bind is called, so the current home at that moment receives the
        // device.
        bindDevice(devId, HomeManager.getInstance().getHomeId(), new ActivatorInstance.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Callbacks only post messages; the view and page are touched later, in
                // handleMessage.
                mHandler.sendMessage(MessageFactory.createMessage(MSG_BIND_SUCCESS, result));
            }

            @Override
            public void onError(String code, String message) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_BIND_FAILURE, code, message));
            }
        });
    }

    /** Asks the SDK to bind devId to the home. */
    protected abstract void bindDevice(String devId, long homeId, ActivatorInstance.Callback<String> callback);

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_BIND_SUCCESS) {
            mView.showBinding(false);
            mPage.finishWithResult((String) msg.obj, true);
        } else if (msg.what == MSG_BIND_FAILURE) {
            mView.showBinding(false);
            ToastUtils.showToast(mContext, ((Result) msg.obj).getError());
            mPage.finishWithResult(devId, false);
        }
        // Both outcomes, and any other message, still go on to the base presenter.
        return super.handleMessage(msg);
    }
}
