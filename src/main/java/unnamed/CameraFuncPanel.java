/*
 * Serves the storage-card settings screen. It builds four camera functions on the shared
 * mMQTTCamera, turns the supported ones into display items on request, and routes click, switch
 * and check events to the function whose id matches the key. Camera notifications that arrive
 * through onEventMainThread become result callbacks or handler messages, and SD-card events are
 * handled in handleSdcardEvent. Requests for storage, format status and formatting go straight to
 * the camera.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.IStorageCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡管理(SD卡管理)
 */
public class CameraFuncPanel extends CameraPanelBase implements IStorageCardModel {
    /**
     * updateItems rebuilds this list in place, so getDisplayItems hands back the same instance
     * each time and its contents change on the next call.
     */
    private List<IDisplayableItem> items = new ArrayList<>();
    /**
     * Filled once in the constructor; its order decides both the item order on screen and which
     * function wins when more than one id matches a key.
     */
    private List<ICameraFunc> funcs = new ArrayList<>();

    public CameraFuncPanel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initFuncs();
    }

    /**
     * Relies on mMQTTCamera having been set by the superclass constructor, which finishes before
     * this call.
     */
    private void initFuncs() {
        funcs.add(new SdcardStatusFunc(mMQTTCamera));
        funcs.add(new SdcardFormatFunc(mMQTTCamera));
        funcs.add(new MotionMonitorFunc(mMQTTCamera));
        funcs.add(new RecordModeFunc(mMQTTCamera));
    }

    /**
     * Clears first so repeated calls don't duplicate items; support is checked on every call, so a
     * function can appear or vanish between calls.
     */
    private void updateItems() {
        items.clear();
        for(ICameraFunc func : funcs) {
            // Funcs whose isSupport() is false add no items.
            if(func.isSupport()) {
                items.addAll(func.getDisplayableItems(mContext));
            }
        }
    }

    @Override
    public void requestSdStatus() {
        // The status is requested only when the camera reports support for it; otherwise the call
        // does nothing.
        if (mMQTTCamera.isSupportSDcardStatus()){
            mMQTTCamera.requestSDStatus();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        // Recomputes before returning so callers see the current support state; the returned list
        // is the shared field, not a copy.
        updateItems();
        return items;
    }

    @Override
    public void clickFunc(String funcKey) {
        for(ICameraFunc func : funcs) {
            // Needs an exact match; the first matching function in funcs handles the event and the
            // loop stops.
            if(func.getId().equals(funcKey)) {
                // 点击
                func.onItemClick(funcKey, ICameraFunc.ClickCallback.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void switchFunc(String funcKey, boolean isCheck) {
        for(ICameraFunc func : funcs) {
            if(func.getId().equals(funcKey)) {
                // 开关类型
                func.onItemClick(funcKey, ICameraFunc.ClickCallback.SWITCH, isCheck, mHandler);
                break;
            }
        }
    }

    @Override
    public void checkFunc(String funcKey, boolean isChecked) {
        for(ICameraFunc func : funcs) {
            // Also accepts keys that start with a function's id, so a key such as "abc_1" reaches
            // the function with id "abc", which reads the key to pick the branch; since the first
            // match wins, a shorter id earlier in funcs would take keys that begin with it.
            if(func.getId().equals(funcKey) || funcKey.startsWith(func.getId())) {
                // 选中---具体由funcKey表示哪个分支
                func.onItemClick(funcKey, ICameraFunc.ClickCallback.CHECK, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The base class handles the event first, then the panel applies its own handling.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                // Only the RECORD_NATIVE sub-action is reported; status 1 maps to success code
                // 111, and any other status maps to error 112 with the event's error code and its
                // object cast to String.
                if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (notifyModel.getStatus() == 1) {
                        resultSuccess(111, null);
                    } else {
                        resultError(112, notifyModel.getErrorCode(), (String)notifyModel.getObj());
                    }
                }
                break;
            case SDCARD:
                handleSdcardEvent(notifyModel);
                break;
            case RECORD_MODEL:
            case SDCARD_RECORD_SWITCH:
                // Code 1678 goes out for every such event before the status-specific 1679 (status
                // 1) or 1680 (any other status), so the handler receives two messages per event.
                mHandler.sendEmptyMessage(1678);
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendEmptyMessage(1679);
                } else {
                    mHandler.sendEmptyMessage(1680);
                }
                break;
        }
    }

    /**
     * For FORMAT, PROGRESS and REQUEST_STORAGE, status 1 and 2 map to arg 0 and 1 of that
     * sub-action's message code; any other status sends nothing from the inner switches.
     */
    private void handleSdcardEvent(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case UMOUNT:
                if (cameraNotifyModel.getStatus() == 1) {
                    resultSuccess(113, null);
                } else {
                    resultError(114, cameraNotifyModel.getErrorCode(), (String)cameraNotifyModel.getObj());
                }
                break;
            case FORMAT:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2063, 0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2063, 1, cameraNotifyModel.getErrorMsg()));
                        break;
                }
                break;
            case PROGRESS:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2062, 0, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2062, 1, cameraNotifyModel.getErrorMsg()));
                        break;
                }
                break;
            case REQUEST_STORAGE:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2060, 0, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(
                                2060, 1, cameraNotifyModel.getErrorMsg()));
                        break;
                }
                break;
            case SDCARD_STATUS:
                // Status isn't checked here, so arg 0 is sent with the event object whatever the
                // status.
                mHandler.sendMessage(MessageFactory.createMessage(
                        2061, 0, cameraNotifyModel.getObj()));
                break;
        }

        // Runs after the switch for every SD-card sub-action. A status-2 FORMAT event therefore
        // sends 2063 with arg 1 and also 2061 with arg 1, and a status-2 SDCARD_STATUS event sends
        // 2061 twice, first with arg 0 and then with arg 1.
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendMessage(MessageFactory.createMessage(
                    2061, 1, cameraNotifyModel.getObj()));
        }
    }

    /**
     * These three requests are skipped silently when mMQTTCamera is null, and none returns a
     * result; this class turns SD-card outcomes into handler messages only in handleSdcardEvent.
     */
    @Override
    public void requestFormatStatus() {
        // 查询格式化状态
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public void requestSdStorage() {
        // 刷新
        if (mMQTTCamera != null) {
            mMQTTCamera.requestSDStorage();
        }
    }

    @Override
    public void formatSdcard() {
        // 格式化
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }
}
