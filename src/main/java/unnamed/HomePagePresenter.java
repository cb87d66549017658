/*
 * Runs the home page list: it loads home, room and device data through an IHomepageModel and
 * pushes results to the fragment's view through a HomeListDispatcher. Results, errors and a load
 * timeout arrive as handler messages sorted by their what code in handleMessage. Network,
 * group-jump, device-list and control-panel events come from the SDK event bus joined in the
 * constructor. A family observer handles home shifts, removal, renames and the no-family case, and
 * a nickname dialog drives set-name or logout. onDestroy releases the bus, observer and services.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.presenter.IClientListPresenter;
import com.tuya.smart.homepage.presenter.IRouterPresenter;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.SetNickNameDialog;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagePresenter extends BasePresenter
        implements NetWorkStatusEvent, HomepageServiceListener, IClientListPresenter,
        GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent {

    /**
     * Wraps the single view given to the constructor; every UI update in this class goes through
     * it.
     */
    private HomeListDispatcher homeList;
    private IHomepageModel homeModel;
    private IRouterPresenter routerPresenter;
    private SetNickNameDialog nickNameDialog;
    private CheckPermissionUtils permissionChecker;
    private AbsPanelCallerService panelService;
    private AbsFamilyService familyService;
    private Activity activity;
    private Fragment fragment;
    private UiCache uiCache;
    private HomepageServiceImpl homepageService;
    /**
     * Shared by every confirm dialog opened here; its confirm handler is empty, so those dialogs
     * only inform.
     */
    private FamilyDialogUtils.ConfirmListener confirmListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };
    /**
     * Display mode handed to the view by updateDeviceList; read from the model at construction and
     * replaced by the popup menu choices.
     */
    private DisplayType displayType;

    private OnFamilyChangeExObserver familyChangeObserver = new OnFamilyChangeExObserver() {

        @Override
        public void onNotifyNoneFamily() {
            // Cancels any pending load timeout (10214) first. The rest runs only when the family
            // business service exists and its no-family screen is not already on top. In that case
            // it opens the no-family screen when the family list is empty, and otherwise shows the
            // nickname dialog.
            mHandler.removeMessages(10214);
            AbsFamilyBusinessService familyBusinessService = (AbsFamilyBusinessService) ServiceManager.getInstance().getService(AbsFamilyBusinessService.class.getName());
            if (null != familyBusinessService && !familyBusinessService.noFamilyActivityInTop()) {
                FamilyHelper.onNoFamily(activity.getLocalClassName());
                if (isFamilyEmpty()) {
                    routerPresenter.openNoFamily();
                } else {
                    showNickNameDialog();
                }
            }
        }

        @Override
        public void onCurrentFamilyRemoved(long gId, String name, boolean isSelf) {
            // Only removals made by someone else raise a dialog; the user's own removal passes
            // silently.
            if (!isSelf) {
                FamilyDialogUtils.showConfirmDialog(activity, "",
                        StringUtils.format(ApplicationHolder.getApplication(), R.string.ty_remove_out_family, name), confirmListener);
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {
            homeList.updateFamilyName(name);
        }

        @Override
        public void onFamilyShift(long gId, String name) {
            // Shifting to the home already loaded is ignored. Otherwise the cached UI is cleared
            // and loading shown before the model switches, so rows of the old home are not left on
            // screen.
            if (gId != homeModel.getHomeId()) {
                homeList.clearUICache();
                homeList.loadStart();
                homeModel.shiftHome(gId);
            }
        }
    };

    /**
     * Counts clicks on items that match no device or group; onItemClick uses it to space out
     * refreshes.
     */
    private int refreshCount = 0;
    private HomeMenuPopup popupMenu;

    @Override
    public void onCreateFamilySuccess() {
    }

    @Override
    public void onFamilyDevsChanged() {
        // Shows loading and reloads rooms but, unlike refreshHomeData, arms no load timeout;
        // onRoomRelationChanged behaves the same way.
        homeList.loadStart();
        homeModel.reloadRoomData();
    }

    public HomePagePresenter(Fragment fragment, IHomeListView homeItemView) {
        // Order matters here. The event bus is joined first, and the model is built from the
        // activity, handler and permission checker set above. The display type is read last
        // because it needs the model.
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        this.activity = fragment.getActivity();
        this.fragment = fragment;

        homeList = new HomeListDispatcher();
        // Id 0 with no filter, so this view receives the room and item lists unfiltered.
        homeList.register(0, homeItemView, null);

        routerPresenter = new HomeRouterImpl(activity);
        permissionChecker = new CheckPermissionUtils(activity);

        homeModel = new HomepageModel(fragment.getContext(), activity, mHandler, permissionChecker);

        panelService = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());

        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (null != familyService) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }

        // The looked-up homepage service is cast to HomepageServiceImpl, so any other
        // implementation registered under that name would throw here.
        homepageService = (HomepageServiceImpl) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
        if (homepageService != null)
            homepageService.setHomepageServiceListener(this);

        uiCache = new UiCache();

        initNickNameDialog();

        displayType = homeModel.getDisplayType();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel change) {
        // Bus callback for connectivity changes; it shares onNetworkChanged with refreshNetwork.
        onNetworkChanged(change.isAvailable());
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel model) {
        // Posts 10212 after one second instead of loading at once; its handler looks the group up
        // and opens the panel, skipping a group the SDK does not yet know.
        Message message = Message.obtain();
        message.obj = model.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    public void onRoomRelationChanged() {
        homeList.loadStart();
        homeModel.reloadRoomData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code -2 for request 12340 is reported to FamilyHelper as a canceled home
        // creation; every other result is ignored.
        if (requestCode == 12340 && resultCode == -2) {
            FamilyHelper.onAddHomeCanceled();
        }
    }

    public void refreshNetwork() {
        // Reads the current connectivity from NetworkUtil instead of waiting for a bus event.
        onNetworkChanged(NetworkUtil.isNetworkAvailable(activity));
    }

    public void cancelPanelLoad() {
        if (null != panelService) {
            panelService.cancel();
        }
    }

    private void updateNetTip(boolean isNetAvailable, int strId) {
        // When the network is available strId is ignored and the tip hidden; otherwise the tip
        // shows that string.
        if (isNetAvailable) {
            homeList.hideNetWorkTipView();
        } else {
            homeList.showNetWorkTipView(strId);
        }
    }

    /**
     * Shows or hides the network tip for the given network state.
     *
     * @param isNetAvailable network available
     * @return always false
     */
    private boolean onNetworkChanged(boolean isNetAvailable) {
        if (isNetAvailable) {
            // The -1 is never displayed, because updateNetTip ignores strId when the network is
            // up.
            updateNetTip(true, -1);
        } else {
            updateNetTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
        }
        return false;
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location granted for request 222 starts the BLE search with the model's current enabled
        // flag. Any other outcome shows the tip and stores the refusal, which stops message 9092
        // from asking again.
        if (requestCode == 222 && permissionChecker.isGranted(permissions, grantResults)) {
            homeModel.startBleSearch(homeModel.isBleSearchEnabled(), true);
        } else {
            ToastUtils.showToast(activity, R.string.ty_ble_permission_tip);
            CountryPrefs.putBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    private void updateDeviceList(Message msg) {
        // Handles 9091. It ends loading, hides the update button and cancels the timeout before
        // pushing rooms and items in the current display type. msg.obj must be a Long home id.
        // When the model returns a next id other than -1, 9091 is posted again for it after 500
        // ms, so the update repeats along the ids the model chains.
        homeList.loadFinish();
        homeList.showUpdateBt(false);
        mHandler.removeMessages(10214);
        L.e("HomePagePresenterjdoe", "updateDeviceList " + homeModel.getHomeItems().size());
        homeList.updateData(displayType, homeModel.getRooms(), homeModel.getHomeItems());
        if (familyService != null) {
            homeList.updateFamilyName(familyService.getCurrentHomeName());
        }

        long homeId = (Long) msg.obj;
        long nextHomeId = homeModel.nextHomeId(homeId);
        if (nextHomeId != -1) {
            mHandler.sendMessageDelayed(MessageFactory.createMessage(9091, nextHomeId), 500);
        }
    }

    /**
     * Returns true for each code handled here and hands any other code to the base presenter.
     * Codes 1 and 8 carry a Result whose error is toasted, and 2 carries the new nickname. Code 9
     * ends the session, 9091 and 9093 finish a load with data or with an error, 9092 asks for
     * location, 10212 opens a group and 10214 is the load timeout.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                com.tuya.smart.android.mvp.bean.Result res = (com.tuya.smart.android.mvp.bean.Result) msg.obj;
                ToastUtils.showToast(activity, res.error);
                SessionHelper.hideLoading();
                break;
            }
            case 2: {
                String nickName = (String) ((com.tuya.smart.android.mvp.bean.Result) msg.obj).getObj();
                saveNickName(nickName);
                break;
            }
            case 8: {
                com.tuya.smart.android.mvp.bean.Result logoutResult = (com.tuya.smart.android.mvp.bean.Result) msg.obj;
                ToastUtils.showToast(activity, logoutResult.error);
                SessionHelper.hideLoading();
                break;
            }
            case 9:
                SessionHelper.hideLoading();
                goToLogin();
                break;

            case 9091:
                updateDeviceList(msg);
                break;

            case 9092:
                // Asks for coarse location only until a refusal has been stored by
                // onPermissionResult.
                if (!CountryPrefs.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionChecker.requestPermission(fragment, Manifest.permission.ACCESS_COARSE_LOCATION, 222);
                }
                break;

            case 9093: {
                homeList.loadFinish();
                mHandler.removeMessages(10214);
                com.tuya.smart.android.mvp.bean.Result res = (com.tuya.smart.android.mvp.bean.Result) msg.obj;
                // A null result or error code 11100123 gives no toast, but the empty state is
                // still shown whenever the model holds no items.
                if (res != null && !"11100123".equals(res.getErrorCode())) {
                    homeList.showToast(res.getError());
                }
                if (homeModel.getHomeItems() == null || homeModel.getHomeItems().isEmpty()) {
                    homeList.updateNoneDataByError();
                }
                break;
            }
            case 10212:
                loadGroup(((Long) msg.obj).longValue());
                break;

            case 10214 : {
                // Fires 15 s after a load or room refresh starts unless 9091, 9093 or the
                // no-family callback cancels it; it reports failure and offers the update button.
                homeList.showToast(R.string.load_error);
                homeList.loadFinish();
                homeList.showUpdateBt(true);
                break;
            }

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void goToLogin() {
        // Clears application data before routing to login; if no login service is registered, the
        // data is still cleared but nothing opens.
        FamilyHelper.onLogout();
        ApplicationCleaner.clean(TuyaSdk.getApplication());
        AbsLoginEventService action = (AbsLoginEventService) ApplicationHolder.getServiceLocator().getService(AbsLoginEventService.class.getName());
        if (action != null) {
            action.goLogin(activity, null);
        }
    }

    private void loadGroup(long id) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(id);
        if (null != groupBean) {
            openPanel(groupBean);
        }
    }

    public void refreshHomeData() {
        // Full reload with the loading indicator and a 15 s timeout.
        homeList.loadStart();
        homeModel.loadHomeData();
        startLoadTimeout();
    }


    public void onRoomRefresh() {
        // Reloads rooms without showing loading, but still arms the timeout.
        homeModel.reloadRoomData();
        startLoadTimeout();
    }

    private void startLoadTimeout() {
        // Removing first keeps a single timeout pending, so a second call restarts the 15 000 ms
        // window instead of queueing two failures.
        mHandler.removeMessages(10214);
        mHandler.sendEmptyMessageDelayed(10214, 15000);
    }

    public void onItemClick(HomeItemUIBean bean) {
        // Opens the panel when the clicked item maps to a device or group. Otherwise the device
        // list is refreshed only on every third miss: as refreshCount runs 0, 1, 2, 3, the refresh
        // happens at 0 and 3.
        Object object = homeModel.findDeviceOrGroup(bean);
        if (object != null) {
            openPanel(object);
            TrackUtils.trackEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            if (refreshCount % 3 == 0) {
                homeModel.refreshDeviceList();
            }
            refreshCount++;
        }
    }

    private void openPanel(Object object) {
        // Groups open with the admin flag and devices without it; any other type, a null object or
        // a missing panel service does nothing.
        if (object != null && null != panelService) {
            if (object instanceof GroupBean) {
                GroupBean groupBean = (GroupBean) object;
                panelService.goPanel(activity, groupBean, homeModel.isAdmin());
            } else if (object instanceof DeviceBean) {
                panelService.goPanel(activity, (DeviceBean) object);
            }
        }
    }

    public void onClientDpChanged(ClientDpUiBean bean) {
        // Publishing goes through ClientDpUtils together with the current admin flag; the list and
        // item variants below do the same.
        ClientDpUtils.publishDp(bean, homeModel.isAdmin());
    }

    public void onClientDpListChanged(List<ClientDpUiBean> beans) {
        ClientDpUtils.publishDps(beans, homeModel.isAdmin());
    }

    public void onItemAction(HomeItemUIBean bean) {
        ClientDpUtils.publishItemDp(bean, homeModel.isAdmin());
    }


    public void onItemExpand(HomeItemUIBean bean) {
        // Flips the item's expanded state by passing the negation of its current show-all flag.
        homeModel.setItemExpanded(null, bean, !bean.isShowAllSubItems());
        TrackUtils.trackEvent("473ajM1zSfIb4SynsxVOv");
    }

    @Override
    public void onEventMainThread(final DevControlPanelEventModel model) {
        // Waits in the background for the gateway device to become known before opening its panel.
        new DeviceWaitTask(activity, model.getGwId()).execute();
    }

    @Override
    public void onDestroy() {
        // Releases the panel service, the model, the family observer, the homepage service and
        // finally the event bus. The UI cache is cleared only when BLE search is both enabled and
        // running. The cast requires the model to extend BaseModel.
        super.onDestroy();
        if (panelService != null) {
            panelService.onDestroy();
        }

        if (homeModel != null) {
            if (homeModel.isBleSearchEnabled()) {
                if (homeModel.isBleSearching()) {
                    uiCache.clear();
                }
            }

            ((BaseModel) homeModel).onDestroy();
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }
        if (homepageService != null) {
            homepageService.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel model) {
        homeModel.refreshDeviceList();
    }

    public void onRoomManage() {
        // Members without admin rights get an explanatory dialog instead of room management;
        // openConfigDevice applies the same rule.
        if (homeModel.isAdmin()) {
            routerPresenter.openRoomManage();
        } else {
            FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.ty_room_none_permission_title),
                    activity.getString(R.string.ty_room_none_permission_tip), confirmListener);
        }
    }

    public void openVoice() {
        routerPresenter.openSpeech();
    }

    public void openConfigDevice() {
        if (homeModel.isAdmin()) {
            routerPresenter.openConfigDevice();
        } else {
            FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.ty_member_not_operate),
                    activity.getString(R.string.ty_contact_manager), confirmListener);
        }
    }

    public void openMeshRefresh() {
        routerPresenter.refreshMesh();
    }

    public void openNetDiagnosis() {
        routerPresenter.openNetDiagnosis();
    }

    public void openFamilyDevices() {
        routerPresenter.openFamilyDevices(homeModel.getHomeId());
    }

    public void openFriendShare() {
        // Falls back to 0 when there is no family service; the router then leaves the home id out
        // of the share request.
        long homeId = 0L;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        routerPresenter.openFriendShare(homeId);
    }

    public void addRoom() {
        // Opens the name editor in add-room mode, passing the current family and an empty starting
        // value through the data map.
        FamilyBean bean = homeModel.getFamilyBean();
        Map<String, Object> data = new HashMap<>();
        data.put("update_name", activity.getString(R.string.room_name));
        data.put("update_value", "");
        data.put("type", "add_room");
        data.put("familybean", bean);
        data.put("from", "HomePage");

        MistNavigator.open(UpdateNameActivity.class, activity, activity.getString(R.string.add_room), "family_update_name.mist", "", data, false, true, 15001, 3);
    }

    public void showMenu(View view) {
        // Builds a new popup on each call; the field keeps the latest one so the click listener
        // can dismiss it.
        popupMenu = new HomeMenuPopup(activity, menuClickListener);
        popupMenu.show(view);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag must be an Integer. 0 and 1 pick the few or multi display type, stored
            // here for updateDeviceList and also passed to the model. 2 opens the family device
            // list. Every click then dismisses the menu.
            int flag = (int) (v.getTag());
            switch (flag) {
                case 0:
                    displayType = DisplayType.TYPE_FEW;
                    HomePagePresenter.this.setDisplayType(DisplayType.TYPE_FEW);
                    break;
                case 1:
                    displayType = DisplayType.TYPE_MULTI;
                    HomePagePresenter.this.setDisplayType(DisplayType.TYPE_MULTI);
                    break;
                case 2:
                    HomePagePresenter.this.openFamilyDevices();
                    break;
            }

            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        }
    };

    private void showNickNameDialog() {
        // Skips the call when the dialog is already up; hideNickNameDialog below mirrors the
        // check.
        if (nickNameDialog != null && !nickNameDialog.isShowing()) {
            nickNameDialog.show();
        }
    }

    private void hideNickNameDialog() {
        if (nickNameDialog != null && nickNameDialog.isShowing()) {
            nickNameDialog.dismiss();
        }
    }

    private void initNickNameDialog() {
        // Completing the dialog sends the name to the model; backing out of it logs the user out.
        nickNameDialog = new SetNickNameDialog(activity, new SetNickNameDialog.Listener() {
            @Override
            public void onComplete(String nickName) {
                changeNickName(nickName);
            }

            @Override
            public void onBack() {
                logout();
            }
        });
    }

    private void logout() {
        // Shows the logout text; the handlers for messages 8 and 9 hide it again.
        SessionHelper.showLoadingText(activity, com.tuyasmart.stencil.R.string.ty_logout_loading);
        homeModel.logout();
    }


    private boolean isFamilyEmpty() {
        return homeModel.isFamilyEmpty();
    }

    private void saveNickName(String nickName) {
        // Handles message 2: stores the nickname on the SDK user, broadcasts the profile change,
        // closes the loading and the dialog, then opens the no-family screen.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickName);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventSender.personalInfoChanged();
        SessionHelper.hideLoading();
        hideNickNameDialog();
        routerPresenter.openNoFamily();
    }

    public void changeNickName(final String nickName) {
        SessionHelper.showLoading(activity);
        homeModel.updateNickName(nickName);
    }


    /**
     * Looks up the device with the given gateway id off the main thread until the SDK knows it,
     * then opens its panel on the main thread. The activity is held weakly so a closed screen is
     * not kept alive, and the reference is cleared once the panel step is done.
     */
    static class DeviceWaitTask extends AsyncTask<Void, Void, DeviceBean> {
        /**
         * Counts only misses, so the wait ends after 500 misses, about 50 s of sleeping (500 × 100
         * ms).
         */
        private int attempts = 0;

        private String gwId;
        private WeakReference<Activity> activityRef;

        DeviceWaitTask(Activity activity, String gwId) {
            this.gwId = gwId;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected DeviceBean doInBackground(Void... params) {
            return waitForDevice(params);
        }

        @Override
        protected void onPostExecute(DeviceBean deviceBean) {
            openPanel(deviceBean);
        }

        // Polls every 100 ms, at most 500 times, until the device is known
        protected DeviceBean waitForDevice(Void... params) {
            DeviceBean deviceBean = null;
            do {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
                if (null == deviceBean) {
                    try {
                        attempts++;
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    break;
                }
            } while (attempts < 500);
            // A successful lookup breaks out at once; after the last miss the result is null.
            return deviceBean;
        }

        protected void openPanel(DeviceBean deviceBean) {
            // Opens the panel only when a device was found, a panel service exists and the
            // activity is still alive; the loading indicator is hidden in every case.
            if (null != deviceBean) {
                AbsPanelCallerService panelService = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
                if (panelService != null && activityRef.get() != null) {
                    panelService.goPanel(activityRef.get(), deviceBean);
                }
            }
            SessionHelper.hideLoading();
            activityRef.clear();
        }
    }

    public void setDisplayType(DisplayType type) {
        // Only updates the model; the menu listener also sets the field that updateDeviceList
        // reads.
        homeModel.setDisplayType(type);
    }
}
