/*
 * Bridge calls about the app itself. appScheme returns the app's scheme name wrapped in a Scheme
 * bean as JSON. getAppInfo answers synchronously with a JSON string of app, device and user
 * details, and the open and redirect calls only log their argument. mContext, used for the battery
 * and SIM lookups, may be null, and those fields are then left out.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi extends BridgeApi {
    private Context mContext;

    public SchemeApi(Context context, SafeHandler handler) {
        super(handler);
        mContext = context;
    }


    @JavascriptInterface
    public void handleOpen(Object object, CompletionHandler<String> handler) {
        // Logs only; the call is neither acted on nor completed.
        L.d("SchemeApi", "handleOpen " + object);
    }


    @JavascriptInterface
    public void handleRedirect(Object object, CompletionHandler<String> handler) {
        L.d("SchemeApi", "handleRedirect " + object);
    }

    @JavascriptInterface
    public void appScheme(Object object, CompletionHandler<String> handler) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        // Fixed value, the same on every call whatever the argument.
        scheme.data.scheme = "tuyaSmart";
        handler.complete(JSON.toJSONString(scheme));
    }


    /**
     * 系统信息
     */
    @JavascriptInterface
    public String getAppInfo(Object object) {

        JSONObject jsonObject = new JSONObject();
        // user may be null, and then "service" and "phoneCode" are omitted.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion); //应用版本号
        jsonObject.put("os", "Android");  //设备系统类型
        jsonObject.put("osSystem", Build.VERSION.RELEASE); //系统版本
        jsonObject.put("platform", Build.MODEL);//手机机型号
        jsonObject.put("lat", TuyaSmartSdk.getLatitude());
        jsonObject.put("lon", TuyaSmartSdk.getLongitude());
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // getIntProperty exists from API 21, so older systems and a null context give no "ele"
        // key.
        if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // The battery's charge level in percent, sent as a string.
                jsonObject.put("ele", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "");
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }

        if (mContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The SIM operator value is the mobile country and network codes as one string,
                // not a phone dialing prefix.
                String simOperator = telephonyManager.getSimOperator();
                jsonObject.put("countryCode", simOperator);
            }
        }

        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId); //clientId
        // Returned directly as the bridge call's result, unlike the handler-based calls in the
        // other bridge classes.
        return JSON.toJSONString(jsonObject);
    }
}
