/*
 * Backs the personal-info screen. The constructor starts a fetch of extended user info; on success
 * it copies the fields into the SDK's cached user, saves it and reports code 6 so the menu can be
 * rebuilt. getMenuList returns one group with a timezone row and a temperature-unit row. Nickname
 * changes go through the SDK and report code 2 on success or error code 1 on failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.UserExBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {
    /**
     * This stays null until the fetch succeeds and is reset to null on failure; buildInfoMenus
     * checks it before falling back to the cached user.
     */
    private UserExBean userExInfo = null;
    private UserExModel userExModel = new UserExModel();

    public PersonalInfoModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        loadUserExInfo();
    }

    @Override
    public void onDestroy() {
        userExModel.onDestroy();
    }

    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    public void changeNickName(String nickName) {
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                // The nickname passed in is reported back as given; the user is not read again.
                resultSuccess(2, nickName);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1, errorCode, errorMsg);
            }
        });
    }

    public String getEmail() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // An empty string is returned when no user is held.
        if (user != null) {
            return user.getEmail();
        }
        return "";
    }


    public String getTimezoneId() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getTimezoneId();
        }
        return "";
    }

    public List<MenuBean> getMenuList() {
        List<List<IMenuBean>> list = new ArrayList<>();
        list.add(buildInfoMenus());
        return MenuUtils.toMenuBeans(list);
    }


    private ArrayList<IMenuBean> buildInfoMenus() {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();


        // timezone
        String tmz = "";
        // Extended info takes priority even when its timezone is empty: a fetched bean with no
        // timezone shows "not set" without consulting the cached user, which is read only when no
        // bean has been fetched.
        if (null != userExInfo) {
            tmz = userExInfo.getTimezoneId();
        } else if (null != TuyaHomeSdk.getUserInstance().getUser()) {
            tmz = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }

        IMenuBean timezoneBean;
        // Null or empty timezones show the localized "not set" label; both branches set the same
        // accessibility description.
        if (TextUtils.isEmpty(tmz)) {
            timezoneBean = new IMenuBean(
                    R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timezone");
            timezoneBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneBean = new IMenuBean(
                    R.string.ty_personalcenter_time_zone, tmz, "", "timezone");
            timezoneBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }
        menuBeans.add(timezoneBean);


        // temperature
        // 温度
        String unit = TemperatureUnitPrefs.getTemperatureUnit();
        IMenuBean tempUnitBean = new IMenuBean(R.string.temperature_unit, unit, "", "temperature_unit");
        tempUnitBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBeans.add(tempUnitBean);

        return menuBeans;
    }

    public void loadUserExInfo() {
        userExModel.fetchUserEx(new Business.ResultListener<UserExBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, UserExBean bean, String apiName) {
                // Clearing the field on failure makes the next menu build fall back to the cached
                // user's timezone.
                userExInfo = null;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserExBean bean, String apiName) {
                    // A null bean is ignored. A bean that arrives with no logged-in user is kept
                    // in userExInfo, but nothing is saved and no event is sent.
                    if (null != bean) {
                        userExInfo = bean;
                        User user = TuyaHomeSdk.getUserInstance().getUser();
                        if (null != user) {
                            user.setTimezoneId(bean.getTimezoneId());
                            user.setMobile(bean.getMobile());
                            user.setHeadPic(bean.getHeadPic());
                            user.setNickName(bean.getNickname());
                            user.setEmail(bean.getEmail());
                            user.setRegFrom(bean.getRegFrom());
                            user.setTempUnit(bean.getTempUnit());
                            user.setDomain(bean.getDomain());
                            user.setUsername(bean.getUsername());
                            // The updated user is saved before code 6 is reported, so a rebuild
                            // triggered by the event reads the new values.
                            TuyaHomeSdk.getUserInstance().saveUser(user);
                            resultSuccess(6, null);
                        }
                    }
            }
        });
    }

}
