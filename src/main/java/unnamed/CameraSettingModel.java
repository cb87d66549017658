/*
 * Builds and serves the camera settings page for one device. It keeps an ordered list of setting
 * funcs, turns the supported ones into display items on request, and routes clicks and switches
 * back to the func with the matching id. The constructor asks the server for third-party controls.
 * Only when that request finishes, successfully or not, is refreshItems run and message 1203 sent
 * to the handler, so the func list stays empty until then. Event-bus notifications about firmware,
 * PIR, motion tracking and sleep become handler messages, and removal and unsharing go through the
 * server before the device service is told.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingModel extends CameraBaseModel implements ICameraSettingModel {
    /**
     * Rebuilt from cameraFuncs by filterDisplayItems on every getDisplayItems call. The same list
     * instance is returned each time, so a reference a caller holds changes on the next call.
     */
    private List<IDisplayableItem> displayItems = new ArrayList<>(); // 应该显示的item实体类集合
    /**
     * The order here is the order the settings page shows. refreshItems clears and refills it, and
     * it stays empty while mDeviceBean is null.
     */
    private List<ICameraFunc> cameraFuncs = new ArrayList<>(); // 功能实体类
    private PIRMode pirMode = null;
    /**
     * Filled once from the third-party info response and never cleared. Only beans whose attribute
     * bit is set on the device are kept.
     */
    private ArrayList<ThirdControlBean> thirdControls = new ArrayList<>();
    private PanelMoreBusiness shareService = new PanelMoreBusiness();
    /**
     * Looked up in the constructor and may be null, so both removal paths check it before calling
     * onDeviceRemoved.
     */
    private AbsDeviceService deviceService;

    public CameraSettingModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        if (deviceService == null) {
            // The field is always null at this point, so the lookup runs once per model. The
            // result can still be null, which later callers check.
            deviceService = (AbsDeviceService) ApplicationHolder.getInstance().findService(AbsDeviceService.class.getName());
        }
        // Starts the asynchronous request whose callback builds the func list. Until it returns,
        // clickFunc, switchFunc and getDisplayItems find no funcs.
        loadThirdControls();
    }

    private void loadThirdControls() {
        shareService.getThirdPartyInfo(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeans, String apiName) {
                // A failed lookup still builds the page, just with no third-party entry.
                refreshItems();
                mHandler.sendEmptyMessage(1203);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeans, String apiName) {
                if (thirdControlBeans != null && thirdControlBeans.size() > 0) {
                    for (ThirdControlBean bean : thirdControlBeans) {
                        // 只保留设备属性位中支持的第三方控制
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & (1 << bean.getAttributeSign())) != 0)  {
                            thirdControls.add(bean);
                        }
                    }
                }
                // Runs after filtering so the non-shared branch of refreshItems can decide whether
                // to add ThirdControlFunc.
                refreshItems();
                mHandler.sendEmptyMessage(1203);
            }
        });
    }

    /**
     * 根据Model内部的数据刷新功能实体类集合
     */
    private void refreshItems() {
        // Cleared first so a rebuild never keeps funcs from an earlier device state. With no
        // device bean the list is left empty.
        cameraFuncs.clear();
        if (null == mDeviceBean) {
            return;
        }
        // Shared devices get a reduced menu: share name, share switch, optional call mode,
        // notifications and unshare. They get none of the device-control funcs.
        if (mDeviceBean.getIsShare()) {
            // 设置共享的名字
            ShareFunc shareFunc = new ShareFunc();
            cameraFuncs.add(shareFunc);

            // 将设备分享出去的开关
            ShareSwitchFunc shareSwitchFunc = new ShareSwitchFunc(1208);
            cameraFuncs.add(shareSwitchFunc);

            //双向呼叫
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
            // The stored call mode count decides whether the call-mode section appears. Only a
            // stored value of 2 adds it, and a missing key yields -1, which skips it.
            int mode = sharedPreferencesUtil.getIntValue("callmode_count", -1);
            if (mode == 2) {
                SettingTitleFunc basicTitle = new SettingTitleFunc(-1);
                basicTitle.setTitleRes(R.string.ipc_settings_page_basic_function_txt);
                cameraFuncs.add(basicTitle);
                CallModeFunc callModeFunc = new CallModeFunc(1210);
                cameraFuncs.add(callModeFunc);
            }

            // 其他的功能
            SettingTitleFunc otherFunctionTitle = new SettingTitleFunc(-1);
            otherFunctionTitle.setTitleRes(R.string.ipc_settings_page_other_function_txt);
            otherFunctionTitle.setVisible(true);
            cameraFuncs.add(otherFunctionTitle);

            // 设备共享消息通知
            ShareNoticeFunc shareNoticeFunc = new ShareNoticeFunc(1214);
            cameraFuncs.add(shareNoticeFunc);

            // 解除分享功能
            ShareRemoveFunc shareRemoveFunc = new ShareRemoveFunc(1217);
            cameraFuncs.add(shareRemoveFunc);

           // The owner name arrives later; on success updateShareName writes it into the ShareFunc
           // added above and sends message 1203. A failure is ignored, so ShareFunc keeps whatever
           // name it shows by default.
           shareService.getShareOwnerInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
               @Override
               public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String apiName) {

               }

               @Override
               public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String apiName) {
                   updateShareName(shareInfoBean);
               }
           });
        } else {
            // 普通设备添加设备名称功能
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(getDevId());
            // A device with no room gets an empty room name rather than null.
            String devRoomName = roomBean != null ? roomBean.getName() : "";
            DeviceNameFunc deviceNameFunc = new DeviceNameFunc(getDeviceName(), mDeviceBean.getIconUrl(),devRoomName, 1206);
            cameraFuncs.add(deviceNameFunc);

            // 将设备分享出去的开关
            ShareSwitchFunc shareSwitchFunc = new ShareSwitchFunc(1208);
            cameraFuncs.add(shareSwitchFunc);

            // 通过UI区分T摄像头和其他摄像头，得出摄像头的型号，来显示不同的内容
            if ("TOSEECamera".equals(mDeviceBean.getUiName())) {
                // 设备在线时才添加以下功能
                if (mDeviceBean.getIsOnline()) {
                    // 夜视设置
                    NightVisionFunc nightVisionFunc = new NightVisionFunc(mMQTTCamera, 1219);
                    cameraFuncs.add(nightVisionFunc);

                    // 增加双向通话的入口
                    CallModeFunc callModeFunc = new CallModeFunc(1210);
                    cameraFuncs.add(callModeFunc);

                    // IPC WIFI信号强度显示
                    WifiFunc wifiFunc = new WifiFunc(mMQTTCamera, 1220);
                    cameraFuncs.add(wifiFunc);

                    // 时区设置功能
                    TimeZoneFunc timeZoneFunc = new TimeZoneFunc(mMQTTCamera);
                    cameraFuncs.add(timeZoneFunc);

                    // 固件升级
                    ICameraFunc cameraFunc = new FirmwareUpdateFunc(1211, mMQTTCamera);
                    cameraFuncs.add(cameraFunc);

                    // IPC 指示灯状态
                    LedFunc ledFunc = new LedFunc(1213, mMQTTCamera);
                    cameraFuncs.add(ledFunc);
                }
            } else {
                if (mDeviceBean.getIsOnline()) {
                    // 获取第3方的功能点
                    if (null != thirdControls && thirdControls.size() > 0) {
                        ThirdControlFunc thirdControlFunc = new ThirdControlFunc(-1, thirdControls);
                        cameraFuncs.add(thirdControlFunc);
                    }

                    // 基础功能
                    SettingTitleFunc basicTitle = new SettingTitleFunc(-1);
                    basicTitle.setTitleRes(R.string.ipc_settings_page_basic_function_txt);
                    cameraFuncs.add(basicTitle);

                    // 增加存储方式模块
                    StorageFunc storageFunc = new StorageFunc(mMQTTCamera, 1227);
                    cameraFuncs.add(storageFunc);

                    // 双向通话
                    CallModeFunc callModeFunc = new CallModeFunc(1210);
                    cameraFuncs.add(callModeFunc);

                    // 声音设置
                    AudioFunc audioFunc = new AudioFunc(mMQTTCamera, 1230);
                    cameraFuncs.add(audioFunc);

                    // 高级设置标题栏
                    SettingTitleFunc advancedSettings = new SettingTitleFunc(-1);
                    advancedSettings.setTitleRes(R.string.ipc_setting_advanced_setting);
                    // The advanced header is shown when the camera supports at least one of motion
                    // monitoring, PIR, electricity, doorbell ring status or chime. With none of
                    // them it stays in the list but is hidden.
                    advancedSettings.setVisible(mMQTTCamera.isSupportMotionMonitor() ||
                            mMQTTCamera.isSupportPIR() ||
                            mMQTTCamera.isSupportElectric() ||
                            mMQTTCamera.isSupportDoorBellRingStatus() ||
                            mMQTTCamera.isSupportChime());
                    cameraFuncs.add(advancedSettings);

                    // 固件升级
                    ICameraFunc cameraFunc = new FirmwareUpdateFunc(1211, mMQTTCamera);
                    cameraFuncs.add(cameraFunc);

                    // IPC WIFI信号强度显示
                    WifiFunc wifiFunc = new WifiFunc(mMQTTCamera, 1220);
                    cameraFuncs.add(wifiFunc);

                    // 夜视设置
                    NightVisionFunc nightVisionFunc = new NightVisionFunc(mMQTTCamera, 1219);
                    cameraFuncs.add(nightVisionFunc);

                    // 人体感应模式
                    PirFunc pirFunc = new PirFunc(mMQTTCamera, 1226);
                    cameraFuncs.add(pirFunc);

                    // AI人脸识别
                    AiFaceRecognitionFunc aiFaceRecognitionFunc = new AiFaceRecognitionFunc(mMQTTCamera, 1229);
                    cameraFuncs.add(aiFaceRecognitionFunc);

                    // 存储功能标题栏
                    SettingTitleFunc storageTitle = new SettingTitleFunc(-1);
                    storageTitle.setTitleRes(R.string.ipc_settings_page_storage_txt);
                    // The storage header is shown only when hasSdCardError returns true.
                    storageTitle.setVisible(hasSdCardError(mMQTTCamera));
                    cameraFuncs.add(storageTitle);

                    LedFunc ledFunc = new LedFunc(1213, mMQTTCamera);
                    cameraFuncs.add(ledFunc);

                    DeviceRemoveFunc deviceRemoveFunc = new DeviceRemoveFunc(1223, mMQTTCamera);
                    cameraFuncs.add(deviceRemoveFunc);
                }
            }

            // 其他的功能
            SettingTitleFunc otherFunctionTitle = new SettingTitleFunc(-1);
            otherFunctionTitle.setTitleRes(R.string.ipc_settings_page_other_function_txt);
            otherFunctionTitle.setVisible(true);
            cameraFuncs.add(otherFunctionTitle);

            // 增加设备分享的入口
            ShareTipFunc shareTipFunc = new ShareTipFunc(1207);
            cameraFuncs.add(shareTipFunc);

            // 设备共享消息通知
            ShareNoticeFunc shareNoticeFunc = new ShareNoticeFunc(1214);
            cameraFuncs.add(shareNoticeFunc);


            // The room entry needs the device online, unlike the reset and device info entries
            // that follow, which are added either way.
            if (mDeviceBean.getIsOnline()) {
                RoomFunc roomFunc = new RoomFunc(1025, mCameraDevice);
                cameraFuncs.add(roomFunc);
            }

            // 恢复出厂设置
            FactoryResetFunc resetFunc = new FactoryResetFunc(1216);
            cameraFuncs.add(resetFunc);

            // 设备信息展示
            DeviceInfoFunc deviceInfoFunc = new DeviceInfoFunc(1225, mMQTTCamera);
            cameraFuncs.add(deviceInfoFunc);
        }
    }

    /**
     * Returns true only when the camera reports SD card status and that status is an Integer other
     * than 5. Status 1 gives true, status 5 gives false, and a non-Integer value or an unsupported
     * status gives false.
     */
    private boolean hasSdCardError(ITuyaMqttCameraDeviceManager manager) {
        boolean supportSDcardStatus = manager.isSupportSDcardStatus();
        if (supportSDcardStatus) {
            Object sdCardStatusValue = manager.getSDCardStatusValue();
            if (sdCardStatusValue instanceof Integer) {
                return (int) sdCardStatusValue != 5;
            }
        }
        return false;
    }

    /**
     * Updates only the first ShareFunc in the list. A non-shared device has none, so nothing
     * changes and no message is sent.
     */
    private void updateShareName(ShareInfoBean shareInfoBean) {
        for (ICameraFunc func : cameraFuncs) {
            if (func instanceof ShareFunc) {
                ((ShareFunc) func).setShareName(shareInfoBean.getShareName());
                mHandler.sendEmptyMessage(1203);
                return;
            }
        }
    }

    private void filterDisplayItems() {
        displayItems.clear();
        // Walks cameraFuncs in order and skips funcs whose isSupport is false, so each supported
        // func adds its items in page order.
        for (ICameraFunc func : cameraFuncs) {
            if (func.isSupport()) {
                if (func instanceof SettingTitleFunc
                        || func instanceof FactoryResetFunc
                        || func instanceof DeviceInfoFunc
                        || func instanceof DeviceNameFunc
                        || func instanceof ShareSwitchFunc
                        || func instanceof DeviceRemoveFunc
                        || func instanceof ThirdControlFunc
                        || func instanceof ShareNoticeFunc
                        || func instanceof RoomFunc
                        || func instanceof StorageFunc) {
                    displayItems.addAll(func.getDisplayableItemClassType(mContext));
                } else {
                    displayItems.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    @Override
    public void clickFunc(String id) {
        // Compares ids exactly and does not stop at the first hit, so every func with that id is
        // operated. A null id matches nothing.
        for (ICameraFunc func : cameraFuncs) {
            if (func.getId().equals(id))
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    @Override
    public void switchFunc(String id, boolean isOpen) {
        // Uses the same exact-id matching as clickFunc and passes the new switch state to each
        // matching func.
        for (ICameraFunc func : cameraFuncs) {
            if (func.getId().equals(id))
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
        }
    }

    @Override
    public void setDeviceName() {
        // Copies the current name from mDeviceBean into the first DeviceNameFunc and sends message
        // 1203. Shared devices have no DeviceNameFunc, so for them the call does nothing.
        if (mDeviceBean != null) {
            for (ICameraFunc func : cameraFuncs) {
                if (func instanceof DeviceNameFunc) {
                    ((DeviceNameFunc) func).setName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(1203);
                    return;
                }
            }
        }
    }

    @Override
    public void setRoomName() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : cameraFuncs) {
                if (func instanceof DeviceNameFunc) {
                    // Reads the room fresh from the home data instance and uses an empty name when
                    // the device has no room.
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                    String roomName = roomBean != null ? roomBean.getName() : "";
                    ((DeviceNameFunc) func).setRoomName(roomName);
                    mHandler.sendEmptyMessage(1203);
                    return;
                }
            }
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        // Rebuilds the items on each call so isSupport and visibility reflect the camera's current
        // state.
        filterDisplayItems();
        return displayItems;
    }

    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void removeDevice() {
        if (null == mMQTTCamera.getTuyaDevice()) {
            return;
        }
        // RemoveDeviceEvent is posted before the removal request, so listeners hear of it even if
        // the request later fails.
        TuyaSmartSdk.getEventBus().post(new RemoveDeviceEvent());
        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Failures reach the handler as message 1201 with the server's code and text.
                resultError(1201, code, error);
            }

            @Override
            public void onSuccess() {
                // 显示当前成功信息
                mHandler.sendEmptyMessage(1200);
                // 通知设备服务该设备已移除
                if (deviceService != null && mDeviceBean != null) {
                    // The device service hears of the removal only after success, and only when
                    // both it and the device bean exist.
                    deviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
            }
        });
    }

    @Override
    public void checkFirmwareUpdate() {
        mCameraDevice.checkFirmwareVersionUpdate();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base class handles the event first. Actions other than the four below are left to it
        // alone.
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            onFirmwareNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.PIR) {
            onPirNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            onMotionTrackingNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            onSleepNotify(cameraNotifyModel);
        }
    }

    /**
     * 免打扰模式的通知相应的事件
     */
    private void onSleepNotify(CameraNotifyModel cameraNotifyModel) {
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * 人体感应模式的通知相应的事件
     */
    private void onPirNotify(CameraNotifyModel cameraNotifyModel) {
        // Status 2 sends message 2089; every other status sends 2090.
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(2089);
        } else {
            mHandler.sendEmptyMessage(2090);
        }
    }

    /**
     * 人形检测的通知相应事件
     */
    private void onMotionTrackingNotify(CameraNotifyModel cameraNotifyModel) {
        // Same split as onPirNotify: status 2 sends 2091, anything else sends 2092.
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(2091);
        } else {
            mHandler.sendEmptyMessage(2092);
        }
    }

    private void onFirmwareNotify(CameraNotifyModel cameraNotifyModel) {
        // Only the REQUEST_STATUS sub-action is handled; its payload object goes to the handler as
        // message 2081. Other sub-actions are ignored.
        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d("CameraSettingMode", "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(2081, cameraNotifyModel.getObj());
                break;
        }
    }

    /**
     * Does nothing when mDeviceBean is null. As in removeDevice, the event is posted before the
     * server call returns.
     */
    @Override
    public void unshareDevice() {
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().post(new RemoveDeviceEvent());
            shareService.removeSharedDevice(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                    resultError(1201, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                    mHandler.sendEmptyMessage(1200);
                    // Notifies the device service only when the constructor found one.
                    if (deviceService != null && mDeviceBean != null) {
                        deviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the base cleanup before releasing the share service; after this the field is null.
        shareService.onDestroy();
        shareService = null;
    }

    @Override
    public String getProductId() {
        // This and the id getters below return null until a device bean is available.
        if (null != mDeviceBean) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean)
            return mDeviceBean.getDevId();
        return null;
    }

    @Override
    public String getUUID() {
        if (null != mDeviceBean)
            return mDeviceBean.getUuid();
        return null;
    }
}
