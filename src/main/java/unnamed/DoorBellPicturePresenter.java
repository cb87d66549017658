/*
 * Presents a doorbell picture screen. It reads the device id from the intent, looks up the device,
 * and builds a DoorBellModel that reports load outcomes as messages on the presenter's handler.
 * The lookup can return null, in which case each UI-name and product check returns false, though
 * the model is still built with that null device.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellPicturePresenter extends BasePresenter {

    private IDoorBellModel model;
    private IDoorBellView view;

    protected String devId;

    private DeviceBean device;


    public DoorBellPicturePresenter(Context context, Intent intent, IDoorBellView panelView) {
        super(context);
        // The id is read from the "devId" extra; if the extra is missing, the lookup gets null.
        devId = intent.getStringExtra("devId");
        device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        model = new DoorBellModel(context, mHandler, device);
        view = panelView;
    }

    public boolean isToseCamera() {
        if (device != null) {
            return "TOSEECamera".equals(device.getUiName());
        }
        return false;
    }

    /**
     * Every link in the chain from device to product to UI info is checked for null first, and
     * false is returned if any one is missing.
     */
    public boolean isRnProduct() {
        if (device != null && device.getProductBean() != null && device.getProductBean().getUiInfo() != null) {
            return ("RN".equals(device.getProductBean().getUiInfo().getType()));
        }
        return false;
    }

    public boolean isCommonCamera2() {
        if (device != null) {
            return "commonCamera2".equals(device.getUiName());
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Picture loaded
            case 1001:

                handlePictureLoaded(msg);

                break;
            // Picture load error
            case 1002:

                handlePictureError(msg);

                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }


    /**
     * msg.obj must be a Result whose object is a String URL or path; anything else throws a
     * ClassCastException.
     */
    private void handlePictureLoaded(Message msg) {
        Result result = (Result) msg.obj;
        view.loadPicture((String) result.getObj());
    }

    private void handlePictureError(Message msg) {
        Result result = (Result) msg.obj;
        String errorCode = result.errorCode;
        // The error code from the Result is forwarded together with the constant 2.
        view.errorPictureStatue(errorCode, 2);
    }

    /**
     * The model is declared as IDoorBellModel but is destroyed through a cast to BaseModel, so any
     * model assigned here must extend BaseModel or the cast throws.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

}
