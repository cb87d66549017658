/*
 * Supplies the personal-center screen with its menu, nickname, logout and badge state. The
 * constructor starts two config fetches and checkNewMessages starts three more; each success
 * callback writes flags or URLs into CommonConfigCache and reports to the presenter through
 * resultSuccess with a numeric code, mostly only when a cached value changed. getMenuList builds a
 * personal group followed by a settings group and passes this object to MenuUtils as the
 * ChangeToMenuBeans decorator, whose decorateMenuBean reads the same cache keys the callbacks
 * write. Red dots therefore show whatever the last finished fetch stored, and onDestroy releases
 * the three helper models.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.config.bean.LinkBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel, MenuUtils.ChangeToMenuBeans {
    /**
     * The three helper models issue the network requests; each one is released in onDestroy.
     */
    private SessionModel sessionModel = new SessionModel();
    private PersonalDataModel personalDataModel = new PersonalDataModel();
    private FeedbackModel feedbackModel = new FeedbackModel();
    public PersonalCenterModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        // The fetches start as soon as the model is constructed, so their callbacks can call
        // resultSuccess at any later time while the model is alive.
        initListeners();
    }

    private void initListeners() {
        //获取配置
        personalDataModel.fetchCommonConfig(new Business.ResultListener<CommonConfigBean>() {

            // A failed config fetch is ignored, so the cached privacy, agreement and FAQ values
            // keep whatever they held before.
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {
                // The privacy and service-agreement URLs are stored on every success without
                // notifying the presenter; only the FAQ URL triggers an event.
                CommonConfigCache.set("common_config_privacy", commonConfigBean.getPrivacy());
                CommonConfigCache.set("common_config_serviceagreement", commonConfigBean.getServiceUrl());
                String oldUrl = CommonConfigCache.getString("common_config_faq");
                String newUrl = commonConfigBean.getFaq();
                // TextUtils.equals treats two nulls as equal, so a FAQ URL that is unchanged
                // (cached "a", new "a") sends nothing, while a change from null or "a" to "b"
                // updates the cache and reports code 4 with the new URL.
                if (!TextUtils.equals(oldUrl, newUrl)) {
                    CommonConfigCache.set("common_config_faq", newUrl);
                    resultSuccess(4, newUrl);
                }
            }
        });

        personalDataModel.fetchThirdIntegrations(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> result, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> result, String apiName) {
                //有第三方服务时显示更多服务，否则隐藏
                if (null != result && result.size() > 0) {
                    // The visibility flag is edge-triggered: with the flag false and two
                    // integrations returned, it becomes true and code 6 reports true once; another
                    // non-empty result sends nothing. A null or empty list takes the hide branch,
                    // which reports false only if the flag was true.
                    if (!CommonConfigCache.getBoolean("common_personal_more_service_is_visiable", false)) {
                        CommonConfigCache.set("common_personal_more_service_is_visiable", true);
                        resultSuccess(6, true);
                    }
                } else {
                    if (CommonConfigCache.getBoolean("common_personal_more_service_is_visiable", false)) {
                        CommonConfigCache.set("common_personal_more_service_is_visiable", false);
                        resultSuccess(6, false);
                    }
                }
            }
        });
    }

    @Override
    public void checkNewMessages() {
        //个人页签是否有新内容
        personalDataModel.fetchHasNew(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean hasNew, String apiName) {
                // Failures of the tab check are only logged; the cached tab flag is left
                // unchanged.
                LogUtil.e("PersonalCenterModel",businessResponse.getErrorMsg()+businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean hasNew, String apiName) {
                // Unlike the config fetches, every successful tab check is stored and reported
                // under code 16, even when the value is the same as before.
                CommonConfigCache.set("personal_tab_has_new", hasNew.booleanValue());
                resultSuccess(16, hasNew);
            }
        });

        personalDataModel.fetchMessageHasNew(new Business.ResultListener<MessageHasNew>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew bean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew bean, String apiName) {
                if (bean != null) {
                    // The message badge is on when any of the three categories is new; each
                    // category is also cached on its own so decorateMenuBean can recompute the
                    // same result later.
                    boolean hasNew = bean.isAlarm() || bean.isFamily() || bean.isNotification();
                    CommonConfigCache.set("message_alarm_has_new", bean.isAlarm());
                    CommonConfigCache.set("message_family_has_new", bean.isFamily());
                    CommonConfigCache.set("message_notification_has_new", bean.isNotification());
                    // Code 17 is sent on every non-null success, including when all three
                    // categories are false.
                    resultSuccess(17, hasNew);
                }
            }
        });

        //获取反馈消息红点
        feedbackModel.fetchFeedbackCount(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                // The feedback count is parsed from the raw result string rather than from the
                // Boolean argument; an empty result is skipped, and non-numeric text is caught and
                // ignored.
                if (!TextUtils.isEmpty(businessResponse.getResult())) {
                    try {
                        int count = Integer.parseInt(businessResponse.getResult());
                        // The feedback flag is also edge-triggered: count 3 with the flag false
                        // sets it and reports 17 true, a repeated 3 sends nothing, and a later 0
                        // clears it and reports 17 false. Negative counts match neither branch.
                        // Code 17 is shared with the message-center check above.
                        if (count > 0 && !CommonConfigCache.getBoolean("message_feedback_new", false)) {
                            CommonConfigCache.set("message_feedback_new", true);
                            resultSuccess(17, true);
                        } else if (count == 0 && CommonConfigCache.getBoolean("message_feedback_new", false)) {
                            CommonConfigCache.set("message_feedback_new", false);
                            resultSuccess(17, false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public String getNickName() {
        // An empty string is returned when no user is held by the SDK.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Group order is fixed: the personal entries come first and the settings entries second.
        List<List<IMenuBean>> list = new ArrayList<>();
        list.add(buildPersonalMenus());
        list.add(buildSettingMenus());
        // The cast holds only while MenuUtils returns an ArrayList; this object is passed as the
        // decorator for each converted bean.
        return (ArrayList<MenuBean>) MenuUtils.changeToMenuBeans(list, this);
    }

    @Override
    public void logout() {
        // On success code 9 is reported with true; on error, code 8 carries the SDK's error code
        // and message.
        LogoutManager.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(9, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(8, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void decorateMenuBean(MenuBean menuBean, IMenuBean iMenuBean) {
        // Checks run in sequence and a later match overwrites an earlier one: a verify item whose
        // click key is also in the switch ends up with the switch's event name.
        if ("personal_me_verify".equals(iMenuBean.getIcon())) {
            menuBean.setEventName("event_profile_phone");
        }

        // Click keys not listed here keep whatever event name the previous check left.
        switch (iMenuBean.getClick()) {
            case "family":
                menuBean.setEventName("12CcnbbvnPSaJjkkhgLba");
                break;
            case "setting":
                menuBean.setEventName("4Hvstmb44rDapaK1nprXT");
                break;
            case "help_center":
                menuBean.setEventName("4KsDmEnVaGVbQVgG2PLgR");
                break;
            case "message":
                menuBean.setEventName("4OvyEdiLK9KUNq1AQiHZM");
                break;
            case "scan":
                menuBean.setEventName("48JH5WFm04GRTCYoGXgna");
                break;
            case "more_service":
                menuBean.setEventName("4VzodLLDpFRLVXFuMflAJ");
                break;
        }

        // The big-message icon takes its red dot from CountryPrefs first.
        if ("personal_icon_big_message".equals(iMenuBean.getIcon())) {
            //是否展示消息中心红点
            menuBean.setNeedShowRedDot(CountryPrefs.getBoolean("message_has_new"));
        }

        // Items tagged "taste" receive the experience event name.
        if (!TextUtils.isEmpty(iMenuBean.getTag()) && "taste".equals(iMenuBean.getTag())) {
            switch (iMenuBean.getTag()) {
                case "scan":
                    menuBean.setEventName("event_scan_enter");
                    break;
                case "taste":
                    menuBean.setEventName("event_experience_in_person_center");
                    break;
            }
        }

        //消息中心展示红点
        if ("message_center".equals(iMenuBean.getTag())) {
            boolean hasNew = CommonConfigCache.getBoolean("message_alarm_has_new", false) ||
                    CommonConfigCache.getBoolean("message_family_has_new", false) ||
                    CommonConfigCache.getBoolean("message_notification_has_new", false);
            menuBean.setNeedShowRedDot(hasNew);
        }

        //判断反馈是否展示红点
        if ("personal_icon_big_help_center".equals(iMenuBean.getIcon())) {
            menuBean.setNeedShowRedDot(CommonConfigCache.getBoolean("message_feedback_new", false));
        }
    }

    /**
     * Entries are appended in a fixed order and each one appears only when its LinkBean reports
     * isShow; resource booleans add further gates for the order and scan entries.
     */
    public List<IMenuBean> buildPersonalMenus() {
        Context context = AppHolder.getContext();
        boolean isNeedFaq = context.getResources().getBoolean(R.bool.is_about_menu_faq_need);
        boolean isSupportScan = context.getResources().getBoolean(R.bool.is_scan_support);
        boolean isSupportMall = context.getResources().getBoolean(R.bool.is_mall_support_self);

        List<IMenuBean> beanList = new ArrayList<>();
        //家庭管理
        LinkBean familyManagerLink = LinkManager.getLink("family_manager", LinkUrls.getUrl("family_manage"));
        if (familyManagerLink.isShow()) {
            IMenuBean familyManageBean = new IMenuBean();
            familyManageBean.setTitle(AppHolder.getContext().getString(R.string.family_manage));
            familyManageBean.setClick("family");
            familyManageBean.setIcon("personal_icon_big_family");
            familyManageBean.setIconResId(R.drawable.personal_icon_family);
            familyManageBean.setBigIconResId(R.drawable.personal_icon_big_family);
            familyManageBean.setTarget(familyManagerLink.getLink());
            familyManageBean.setItemContentDesc(AppHolder.getContext().getString(R.string.auto_test_me_family));
            beanList.add(familyManageBean);
        }

        //消息中心
        LinkBean messageLink = LinkManager.getLink("message_center", LinkUrls.getUrl("messageCenter"));
        if (messageLink.isShow()) {
            IMenuBean messageCenterBean = new IMenuBean();
            messageCenterBean.setTitle(context.getString(R.string.message_center));
            messageCenterBean.setIcon("personal_icon_big_message");
            messageCenterBean.setClick("message");
            messageCenterBean.setTag("message_center");
            messageCenterBean.setIconResId(R.drawable.personal_icon_message);
            messageCenterBean.setBigIconResId(R.drawable.personal_icon_big_message);
            messageCenterBean.setTarget(messageLink.getLink());
            messageCenterBean.setItemContentDesc(context.getString(R.string.auto_test_me_info));
            beanList.add(messageCenterBean);
        }

        //帮助与反馈
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", "help_center");
        LinkBean helpFAQLink = LinkManager.getLink("help_center", LinkUrls.getUrl("helpAndFeedBack"));
        if (helpFAQLink.isShow()) {
            IMenuBean helpCenterBean = new IMenuBean();
            helpCenterBean.setTitle(context.getString(R.string.help_center));
            helpCenterBean.setClick("help_center");
            helpCenterBean.setIconResId(R.drawable.personal_icon_helpcenter);
            helpCenterBean.setIcon("personal_icon_big_help_center");
            helpCenterBean.setTarget(helpFAQLink.getLink());
            helpCenterBean.setBigIconResId(R.drawable.personal_icon_big_help_center);
            helpCenterBean.setItemContentDesc(context.getString(R.string.auto_test_me_help));
            beanList.add(helpCenterBean);
        }

        // The order entry requires a logged-in user whose domain region code is one of the two
        // listed values and the mall resource flag. Its target comes straight from LinkUrls, so it
        // has no isShow check.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (null != user) {
            Domain domain = user.getDomain();

            if ((domain.getRegionCode().equals("AY") || domain.getRegionCode().equals("SH"))) {
                //我的订单
                if (isSupportMall) {
                    IMenuBean mallBean = new IMenuBean();
                    mallBean.setTitle(context.getString(R.string.ty_profile_myorder));
                    mallBean.setClick("order");
                    mallBean.setIconResId(R.drawable.personal_icon_mall);
                    mallBean.setTarget(LinkUrls.getUrl("mall_user_center"));
                    beanList.add(mallBean);
                }
            }
        }

        //扫一扫
        if (isSupportScan) {
            LinkBean scanBean = LinkManager.getLink("scan", LinkUrls.getUrl("scan?extra_source_from=1"));
            if (scanBean.isShow()) {
                IMenuBean scanMenuBean = new IMenuBean();
                scanMenuBean.setTitle(context.getString(R.string.ty_profile_scan));
                scanMenuBean.setClick("scan");
                scanMenuBean.setIcon("personal_icon_big_scan");
                scanMenuBean.setIconResId(R.drawable.personal_icon_big_scan);
                scanMenuBean.setBigIconResId(R.drawable.personal_icon_big_scan);
                scanMenuBean.setTag("scan");
                scanMenuBean.setTarget(scanBean.getLink());
                scanMenuBean.setItemContentDesc(context.getString(R.string.auto_test_me_scan));
                beanList.add(scanMenuBean);
            }
        }

        //更多服务
        LinkBean moreServiceLink = LinkManager.getLink("more_service", LinkUrls.getUrl("more_service"));
        if (moreServiceLink.isShow()) {
            IMenuBean moreSkillBean = new IMenuBean();
            moreSkillBean.setTitle(context.getString(R.string.personal_more_services));
            moreSkillBean.setClick("more_service");
            moreSkillBean.setIconResId(R.drawable.personal_icon_moreserve);
            moreSkillBean.setTarget(moreServiceLink.getLink());
            moreSkillBean.setItemContentDesc(context.getString(R.string.auto_test_me_more));
            beanList.add(moreSkillBean);
        }
        return beanList;
    }


    /**
     * Static because it depends only on the link configuration and the application context, not on
     * instance state; the settings group holds at most one entry.
     */
    public static List<IMenuBean> buildSettingMenus() {
        List<IMenuBean> beanList = new ArrayList<>();
        //设置
        LinkBean settingLink = LinkManager.getLink("setting", LinkUrls.getUrl("setting"));
        if (settingLink.isShow()) {
            IMenuBean settingBean = new IMenuBean();
            settingBean.setTitle(AppHolder.getContext().getString(R.string.activity_title_setting));
            settingBean.setClick("setting");
            settingBean.setIconResId(R.drawable.personal_icon_setting);
            settingBean.setTarget(settingLink.getLink());
            settingBean.setItemContentDesc(AppHolder.getContext().getString(R.string.auto_test_me_set));
            beanList.add(settingBean);
        }
        return beanList;
    }
    @Override
    public void onDestroy() {
        // Releases each helper model so pending requests started by this model can be cleaned up.
        personalDataModel.onDestroy();
        sessionModel.onDestroy();
        feedbackModel.onDestroy();
    }
}
