/*
 * Backs the camera settings screen by building a CameraSettingModel around mHandler, showing the
 * model's display items, and turning each message code the model sends into a list refresh, a
 * toast, a confirmation dialog or a navigation to another screen. The view forwards item clicks
 * and toggles through setOption, and the model answers later through handleMessage. Device
 * removal, unsharing and restart sit behind a dialog whose callback acts only on the positive
 * button. Cloud storage is opened by fetching service domains with an HBusiness request and
 * building a page address from them. onResume asks the model to refresh room name and firmware
 * state, and onDestroy releases the model and the latest HBusiness.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Locale;

public class CameraSettingPresenter extends BasePresenter2 {

    private Context context;
    private ICameraSettingModel model;
    private ICameraSettingView view;
    private String devId;
    /**
     * Set only by a 2081 message, from the Result payload cast to UpgradeInfoBean.
     */
    private UpgradeInfoBean upgradeInfo;

    /**
     * Both addresses start empty and are overwritten for each matching key in a successful cloud
     * lookup, so a later list that lacks a key keeps the earlier value.
     */
    private String ipcUrl = "";
    private String ipcDeviceServiceUrl = "";
    /**
     * finishWithResult sends this value back under the extra_has_formart_sdcard key.
     */
    private boolean formatSdcard = false;
    /**
     * Kept in a field so onDestroy can release the request. Each cloud storage lookup releases it
     * and replaces it with a new instance.
     */
    HBusiness business = null;


    public CameraSettingPresenter(Context context, ICameraSettingView view, final String devId) {
        super(context);
        this.devId = devId;
        // A null id calls ActivityUtils.finishCamera, but construction continues, so the model
        // below is still created with a null id.
        if (this.devId == null){
            ActivityUtils.finishCamera();
        }
        this.context = context;
        this.view = view;

        // The model is handed mHandler, and handleMessage dispatches on the codes it sends back.
        model = new CameraSettingModel(context, mHandler, devId);

        registerModel(model);
        // Pushes the initial item list so the screen is filled before any message arrives.
        this.view.updateSettingList(model.getDisplayItems());

    }

    public String getDevId(){
        return devId;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // This runs before the switch, so every message, including codes no case handles, clears a
        // spinner left by removeDevice, removeShare or anything else.
        view.hideLoading();
        switch (msg.what) {
            case 1200:
                view.exit(11102);
                break;
            case 1201:
                showResultError(msg);
                break;
            case 1202:
            case 1205:
                break;
            case 1203:
            // Both codes only rebuild the list from the model's current display items.
            case 2071:
                view.updateSettingList(model.getDisplayItems());
                break;
            case 1206:
                // The device name is URI-encoded because it is appended as a query value; a name
                // containing spaces or an ampersand would otherwise split or break the parameters.
                RouteOpener.open(context, "tuyaSmart://dev_base_info?intent_devid=" + getDevId()
                        + "&extra_panel_name=" + Uri.encode(getDeviceName()));
                break;
            case 2070:
                ToastUtils.showToast(context, R.string.success);
                model.setDeviceName();
                break;
            case 2090:
            case 2092:
                refreshSettingList();
                break;
            case 1208:
                openCameraInfoActivity();
                break;
            case 1214:
                // The feedback route receives the model's device id plus fixed source and type
                // values in one Bundle.
                Bundle intentExtras = new Bundle();
                intentExtras.putString("hdId", model.getDevId());
                intentExtras.putString("extra_from", "choose_feedback");
                intentExtras.putInt("hdType", 2);
                RouteBuilder builder = new RouteBuilder(context, "add_feedback").putExtras(intentExtras);
                RouteOpener.open(builder);
                break;
            case 1207:
                gotoShareEdit();
                break;
            case 1210:
                openCameraNvrFunctionActivity();
                break;
            case 1212:
                // This route and the face recognition and OTA routes also pass the current theme
                // id from Constants.
                UrlRouterUtils.gotoOldCameraMotionActivity(context, model.getDevId(), Constants.mCurrentThemeId);
                break;
            case 1209:
                // When no PersonalService is found, the case ends without navigation and without
                // telling the user.
                PersonalService echoService = (PersonalService) ServiceManager.getInstance().findService(PersonalService.class.getName());
                if (echoService != null) {
                    String url = echoService.getEchoUrl(context.getString(R.string.menu_title_echo));
                    RouteOpener.open(context, url);
                }
                break;
            case 1228:
                gotoConfigPosition();
                break;
            case 1216:
                confirmRemoveDevice();
                break;
            case 1217:
                confirmRemoveShare();
                break;
            case 1223:
                openCloudStorage();
                break;
            case 2088:
                view.showToast(R.string.ty_network_error);
                break;
            case 2034:
                // Unlike the fixed-text cases, the toast content comes from msg.arg1 supplied by
                // the sender.
                ToastUtils.showToast(context, msg.arg1);
                break;
            case 2089:
                view.showToast(R.string.fail);
                break;
            case 2081:
                handleUpgradeInfo(msg);
                break;
            case 1025:
                UrlRouterUtils.gotoOTAPanel(context, devId, Constants.mCurrentThemeId);
                break;
            case 1225:
                confirmRestartDevice();
                break;
            case 1211:
                goToMotionMoniter();
                break;
            case 1218:
                goToSoundCheck();
                break;
            case 1219:
                goToActivityOfElectric();
                break;
            case 1220:
                goToPir();
                break;
            case 1229:
                UrlRouterUtils.gotoFaceRecogition(context, getDevId(), Constants.mCurrentThemeId);
                break;
            case 1213:
                goToStorageCard();
                break;
            case 1230:
                gotoNightMode();
                break;
            case 1226:
                goToSettingBellChime();
                break;
            default:
                break;

        }
        // Every message, handled or not, is still passed to the base presenter, and its return
        // value is used.
        return super.handleMessage(msg);
    }

    private void gotoNightMode() {
        Intent intent = CameraNightModeActivity.getGotoNightModeActivityIntent(devId, context);
        view.gotoActivity(intent);
    }

    private void goToStorageCard() {
        Intent intent = CameraStorageCardActivity.getStorageCardActivityIntent(devId, context);
        view.gotoActivity(intent);
    }

    private void goToPir() {
        Intent intent;
        intent = CameraPIRActivity.getGotoPIRActivityIntent(devId, context);
        // The PIR and sound check screens are opened with the same extra code 30002, and the
        // motion screen with 30001.
        view.gotoActivity(intent, 30002);
    }

    private void goToMotionMoniter() {
        Intent intent;
        intent = CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(model.getDevId(), context);
        view.gotoActivity(intent, 30001);
    }

    private void goToActivityOfElectric() {
        Intent intent;
        intent = CameraElectricActivity.getCameraElectricActivityIntent(devId, context);
        view.gotoActivity(intent);
    }

    private void goToSoundCheck() {
        Intent intent;
        intent = CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(devId, context);
        view.gotoActivity(intent, 30002);
    }

    private void goToSettingBellChime() {
        Intent intent;
        intent = CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(devId, context);
        view.gotoActivity(intent);
    }

    private void openCameraInfoActivity() {
        Intent intent = CameraInfoActivity.getGotoCameraInfoActivityIntent(model.getDevId(), context);
        view.gotoActivity(intent);
    }

    private void openCloudStorage() {
        // All cloud storage navigation goes through the domain lookup in loadCloudUrls.
        loadCloudUrls();

    }

    private void openCameraNvrFunctionActivity() {
        Intent intent = CameraFunctionActivity.getGotoFunctionActivityIntent(model.getDevId(), context);
        view.gotoActivity(intent);
    }

    private void gotoConfigPosition() {
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        // A device with no room bean is sent with -1 as the room id instead of failing.
        long defaultRoomId = roomBean == null ? -1 : roomBean.getRoomId();
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", model.getDevId());
        intent.putExtra("intent_action_roomid", defaultRoomId);
        // context is cast to Activity, so the presenter must be built with an Activity or this
        // cast throws.
        ActivityNavigator.startActivity((Activity) context, intent, 0, false);
    }

    private void confirmRestartDevice() {
        // Only the positive button triggers the restart; any other button leaves the device alone.
        DialogUtil.b(context, context.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    restartDevice();
                }
            }
        });
    }

    private void restartDevice() {
        model.restartDevice();
        // The view exits right after the request is issued, without waiting for the model to
        // report the outcome.
        view.exit(11103);
    }


    public void refreshSettingList() {
        view.updateSettingList(model.getDisplayItems());
    }

    private void confirmRemoveDevice() {
        DialogUtil.b(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeDevice();
                }
            }
        });
    }

    private void removeDevice() {
        // The spinner stays up until the model's reply reaches handleMessage, which hides it
        // first.
        view.showLoading();
        model.removeDevice();

    }

    private void confirmRemoveShare() {
        DialogUtil.b(context, context.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeShare();
                }
            }
        });
    }

    private void removeShare() {
        view.showLoading();
        model.unshareDevice();
    }

    private void showResultError(Message msg) {
        // A null obj falls back to the generic fail text; otherwise the code and message are
        // joined with no separator, so code 500 with text Busy shows as 500Busy.
        Result result = (Result) msg.obj;
        if (result != null) {
            ToastUtils.showToast(context, result.getErrorCode() + result.getError());
        } else {
            ToastUtils.showToast(context, R.string.fail);
        }
    }

    private void handleUpgradeInfo(Message msg) {
        // msg.obj must be a non-null Result whose obj is an UpgradeInfoBean, or the cast or
        // dereference throws; the list is refreshed before the bean is stored.
        view.updateSettingList(model.getDisplayItems());
        upgradeInfo = (UpgradeInfoBean) ((Result) msg.obj).obj;
    }


    /**
     * Forwards a tapped item's value to the model's click handler; the two-argument overload sends
     * a toggle together with its new state.
     */
    public void setOption(String value) {
        model.clickFunc(value);
    }

    public void setOption(String value, boolean on) {
        model.switchFunc(value, on);
    }

    public void openUrl(String url) {
        // The client id is appended as the first query parameter, so a page address p becomes
        // p?clientId= followed by the configured id.
        url = url + "?clientId=" + AppConfig.clientId;
        RouteOpener.open(context, url);
    }

    protected void gotoShareEdit() {
        Bundle gotoBund = new Bundle();
        gotoBund.putString("intent_devid", model.getDevId());
        gotoBund.putString("intent_mode", "dev");

        // Opens the share editor in device mode for the model's device id.
        RouteBuilder builder = new RouteBuilder(context, "dev_share_edit").putExtras(gotoBund);
        RouteOpener.open(builder);
    }

    public void finishWithResult(final Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", formatSdcard);
        // This only sets the result intent; the caller still has to finish the activity.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void loadCloudUrls() {

        // The lookup runs from the callback handed to RXClickUtils.clickView, not directly.
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {

                // The previous HBusiness is released before a new one replaces it in the field,
                // and onDestroy releases the latest.
                if (business != null) {
                    business.onDestroy();
                }
                business = new HBusiness();
                business.getCloudStorageUrl(new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                        handleFailure(bizResponse, (ArrayList<CloudUrlBean>) result, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                        handleSuccess(bizResponse, (ArrayList<CloudUrlBean>) result, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                        L.d("CameraSettingPresenter", "Url get failure");
                        // A failed request only shows the no-network text and leaves both stored
                        // addresses unchanged.
                        ToastUtils.showToast(context, context.getString(R.string.voice_nonetwork));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                        // A null list counts as failure; an empty list skips the loop and still
                        // opens the page with whatever ipcUrl held before.
                        if (arrayList == null) {
                            ToastUtils.showToast(context, context.getString(R.string.voice_nonetwork));
                            L.d("CameraSettingPresenter", "jsonObject get failure");
                        } else {
                            for (CloudUrlBean bean : arrayList) {
                                if ("ipc".equals(bean.getKey())) {
                                    // Only the ipc entry feeds the opened page, and its address is
                                    // the https scheme plus the app domain, with no port or path.
                                    ipcUrl = "https://" + bean.getAppDomain();
                                    L.e("CameraSettingPresenter", "url = " + ipcUrl);
                                } else if ("ipc_device_service".equals(bean.getKey())) {
                                    // This entry also carries a port and path, giving scheme,
                                    // domain, a colon, the port and then the uri.
                                    ipcDeviceServiceUrl = "https://" + bean.getAppDomain() + ":" + bean.getAppPort() + bean.getUri();
                                    L.e("CameraSettingPresenter", "url = " + ipcDeviceServiceUrl);
                                }

                            }
                            // The same model UUID fills both instanceId and deviceId; lang is the
                            // default locale's language code, such as en, and homeId is the
                            // current home.
                            String query = "?instanceId=" + getUuid() + "&deviceId=" + getUuid()
                                    + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + HomeManager.getInstance().getCurrentHomeId();
                            UrlRouterUtils.gotoCloudHybridActivity(ipcUrl + query);
                        }
                    }
                });

            }
        });


    }

    public String getUuid() {
        return model.getUUID();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the position or OTA screens re-reads room
        // name and firmware state.
        if (model != null) {
            model.setRoomName();
            model.checkFirmwareUpdate();
        }
    }

    @Override
    public void onDestroy() {
        // Release order is the model, then the latest HBusiness with its field nulled, and the
        // base presenter last.
        if (model != null) {
            model.onDestroy();
        }
        if (business != null) {
            business.onDestroy();
            business = null;
        }
        super.onDestroy();
    }
}
