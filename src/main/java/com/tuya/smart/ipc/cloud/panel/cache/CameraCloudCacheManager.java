/*
 * Caches a camera's cloud-storage state in a process-wide singleton: served status, a sorted list
 * of recorded days, the encryption key, the read-authority JSON and event time ranges.
 * loadCloudState fetches four parts together and reports one result code. fetchAuthority fetches
 * days, key and authority in sequence and hands each to the callback as it arrives. loadTimeRanges
 * pages through one day's events. Codes come from the served status that loadCloudState stores, so
 * codes computed by the other loaders depend on an earlier run of it. fetchStorageUrl resolves and
 * caches a storage host, and release resets everything.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import unnamed.CameraApiBusiness;
import unnamed.CameraUtils;

public class CameraCloudCacheManager {

    /**
     * Every loader reads and overwrites this code; each callback receives the value as it stands
     * when the callback fires.
     */
    private int resultCode;
    private static volatile CameraCloudCacheManager instance;
    private String encryptKey = "";
    /**
     * Both lists are static, so they are shared with any instance built after release; loaders
     * replace them with freshly parsed lists.
     */
    private static List<CloudDayBean> cloudDayList = new ArrayList<>();
    private static List<TimeRangeBean> timeRangeList = new ArrayList<>();
    private CameraApiBusiness cloudRepository;
    private String servedStatus;
    private String authorityJson;

    private CameraCloudCacheManager() {
        cloudRepository = new CameraApiBusiness();
    }

    public static CameraCloudCacheManager getInstance() {
        if (null == instance) {
            synchronized (CameraCloudCacheManager.class) {
                if (null == instance) {
                    instance = new CameraCloudCacheManager();
                }
            }
        }
        // Ignores undeliverable I/O and interruption errors; rethrows NPE, IAE and ISE to the thread's handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }

            }
        });
        return instance;
    }

    /**
     * Returns the last element after Collections.sort, i.e. the greatest under CloudDayBean's
     * ordering, or null when no days are cached.
     */
    public CloudDayBean getLatestCloudDay() {
        if (cloudDayList.size() > 0) {
            return cloudDayList.get(cloudDayList.size() - 1);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public void loadCloudState(final DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        // A null device returns without calling the callback.
        if (deviceBean == null) {
            return;
        }
        // zip waits for one item from each of four requests: served instance, per-day storage
        // counts in the default time zone id, storage secret and read authority. The combiner
        // checks them in that order and stops at the first missing part, leaving its code in
        // resultCode.
        Observable.zip(cloudRepository.getServedInstance(deviceBean.getUuid(), deviceBean.getProductId()),
                cloudRepository.getDayStorageCount(deviceBean.getDevId(), TimeZone.getDefault().getID()),
                cloudRepository.getStorageSecret(deviceBean.getDevId()),
                cloudRepository.getReadAuthority(deviceBean.getDevId()), new Function4<Object, Object, Object, Object, Object>() {

                    @Override
                    public Object apply(Object served, Object days, Object secret, Object authority) throws Exception {
                        L.d("CameraCloudCacheManager", " o " + served);
                        // No served data, or an empty served object, gives 10001. Missing days use
                        // resolveResultCode(0), and a missing secret, empty key or missing
                        // authority gives 10006.
                        if (served == null) {
                            resultCode = 10001;
                            return null;
                        }
                        JSONObject instanceObj = (JSONObject) served;
                        if (instanceObj.size() == 0) {
                            servedStatus = "unServed";
                            resultCode = 10001;
                            return null;
                        } else {
                            servedStatus = instanceObj.getString("servedStatus");
                        }

                        // servedStatus is stored before this point so that resolveResultCode can
                        // read it.
                        if (days == null) {
                            resultCode = resolveResultCode(0);
                            return null;
                        }
                        cloudDayList.clear();
                        // clear() empties the old list object before the field is reassigned.
                        // Anyone still holding that list from getCloudDayList is left with an
                        // empty list.
                        cloudDayList = JSONArray.parseArray(((JSONArray) days).toJSONString(), CloudDayBean.class);
                        if (cloudDayList == null || cloudDayList.size() <= 0) {
                            resultCode = resolveResultCode(0);
                            return null;
                        }
                        // Sorting lets getLatestCloudDay take the last element as the greatest
                        // day.
                        Collections.sort(cloudDayList);

                        if (secret == null) {
                            resultCode = 10006;
                            return null;
                        }
                        JSONObject secretObj = (JSONObject) secret;
                        encryptKey = secretObj.getString("encryptKey");
                        if (TextUtils.isEmpty(encryptKey)) {
                            resultCode = 10006;
                            return null;
                        }
                        if (authority == null) {
                            resultCode = 10006;
                            return null;
                        }
                        JSONObject authorityObj = (JSONObject) authority;
                        authorityJson = authorityObj.toJSONString();
                        // Any non-null value marks that every part loaded; the success consumer
                        // ignores its content.
                        return "";
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                        L.d("CameraCloudCacheManager", " o " + result);
                        // A full load recomputes the code from served status: "running" gives
                        // 10003, "expire" gives 10004, and anything else gives 10001.
                        resultCode = resolveResultCode(1);
                        callback.onSuccess(resultCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d("CameraCloudCacheManager", " o " + throwable.getMessage());
                        // Only the messages "100006" and "100001" map to a code. For any other
                        // error, the callback receives whatever resultCode an earlier step left.
                        if ("100006".equals(throwable.getMessage())) {
                            resultCode = 10006;
                        } else if ("100001".equals(throwable.getMessage())) {
                            resultCode = 10001;
                        }
                        callback.onError(resultCode);
                    }
                });
    }


    public String getServedStatus() {
        return servedStatus;
    }

    @SuppressLint({"CheckResult", "unchecked"})
    public void fetchAuthority(final String devId, final String timeZone,final ICloudCacheManagerCallback callback) {
        // Days are requested with the time zone passed through CameraUtils.encodeTimeZone. No
        // observeOn is applied in this chain, so its callbacks are not moved to the main thread
        // here.
        cloudRepository.getDayStorageCount(devId, CameraUtils.encodeTimeZone(timeZone))
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {

                    @Override
                    public Object apply(Object days) {
                        cloudDayList.clear();
                        cloudDayList = JSONArray.parseArray(((JSONArray) days).toJSONString(), CloudDayBean.class);
                        if (cloudDayList == null || cloudDayList.size() <= 0) {
                            resultCode = resolveResultCode(0);
                            return "";
                        }
                        Collections.sort(cloudDayList);

                        // The sorted day list reaches the callback before the secret is requested;
                        // getCloudDayList later returns this same list object.
                        callback.getCloudDayList(cloudDayList);

                        return cloudRepository.getStorageSecret(devId);
                    }
                })
                .concatMap(new Function() {

                    @Override
                    public Object apply(Object secret) {
                        L.d("CameraCloudCacheManager", "o  flatMap +++++");
                        encryptKey = ((JSONObject) secret).getString("encryptKey");
                        if (TextUtils.isEmpty(encryptKey)) {
                            resultCode = 10006;
                            return null;
                        }

                        // The key reaches the callback before authority is requested.
                        callback.getCloudSecret(encryptKey);

                        return cloudRepository.getReadAuthority(devId);
                    }
                })
                .onErrorReturn(new Function<Object,Object>() {
                    @Override
                    public Object apply(Object error) {
                        L.d("CameraCloudCacheManager", "o  onErrorReturn +++++" + error);
                        return "Error Return";
                    }
                })
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object authority) throws Exception {
                                   L.d("CameraCloudCacheManager", "o  +++++" + authority);
                                   authorityJson = ((JSONObject) authority).toJSONString();
                                   if (TextUtils.isEmpty(authorityJson)) {
                                       resultCode = 10006;
                                   }
                                   // The callback gets the authority as JSON text; resultCode
                                   // becomes 10006 only when that text is empty.
                                   callback.getAuthorityGet(authorityJson);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                L.d("CameraCloudCacheManager", "  Throwable   ++ ++++" + throwable);
                                callback.onError(resultCode);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    public void loadTimeRanges(CloudDayBean cloudDay, String devId, int pageNum, int pageSize,final ICloudCacheManagerCallback callback) {
        // Requests one page of events between the day's start and end times, both sent as decimal
        // strings.
        cloudRepository.queryEventTimeRange(devId,
                String.valueOf(cloudDay.getCurrentStartDayTime()),
                String.valueOf(cloudDay.getCurrentDayEndTime()),
                pageNum, pageSize)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        JSONObject jsonObject = (JSONObject) result;
                        L.d("CameraCloudCacheManager", "o  getTimeRange +++++ " + jsonObject);
                        int totalCount = jsonObject.getInteger("totalCount");
                        // A positive totalCount parses the "datas" array; otherwise the callback
                        // gets a new empty list. In both cases timeRangeList is replaced, and
                        // getTimeRangeList returns the new list afterwards.
                        if (totalCount > 0) {

                            timeRangeList.clear();
                            timeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                            callback.getTimeRange(timeRangeList);
                        } else {
                            timeRangeList = new ArrayList<>();
                            callback.getTimeRange(timeRangeList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // resultCode is passed unchanged, so it reflects whichever loader set it
                        // last.
                        callback.onError(resultCode);
                    }
                });
    }


    public List<TimeRangeBean> getTimeRangeList() {
        return timeRangeList;
    }

    /**
     * Tears down the repository, empties both static lists and drops the singleton. The next
     * getInstance then builds an instance with no served status, key, authority or cached storage
     * URL.
     */
    public void release() {
        cloudRepository.onDestroy();
        cloudDayList.clear();
        timeRangeList.clear();
        instance = null;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getAuthorityJson() {
        return authorityJson;
    }

    public List<CloudDayBean> getCloudDayList() {
        return cloudDayList;
    }

    /**
     * Stores the code in resultCode and also returns it. For example, servedStatus "expire" with
     * dataLoaded 0 gives 10005, and a null status always gives 10001.
     */
    private int resolveResultCode(int dataLoaded) {
        if ("running".equals(servedStatus)) {
            if (dataLoaded == 1) {
                resultCode = 10003;

            } else {
                resultCode = 10002;
            }
        } else if ("expire".equals(servedStatus)) {
            if (dataLoaded == 1) {
                resultCode = 10004;
            } else {
                resultCode = 10005;
            }
        } else {
            resultCode = 10001;
        }
        return resultCode;
    }


    /**
     * Kept after the first successful lookup and reused until release drops the instance.
     */
    private String storageUrl;
    private HBusiness business;


    public interface ICloudStorageUrlCallback {
        void onUrlReady(String url);

        void onUrlError(String code);
    }

    /**
     * Answers at once from the cached URL. Otherwise it asks HBusiness, created on first use and
     * reused after that, for the list of cloud URL entries.
     */
    public void fetchStorageUrl(final ICloudStorageUrlCallback callback) {
        if (!TextUtils.isEmpty(storageUrl)) {
            callback.onUrlReady(storageUrl);
            return;
        }
        if (business == null) {
            business = new HBusiness();
        }
        business.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudUrlBean> result, String apiName) {
                // A failure passes the API name to onUrlError as the error code.
                callback.onUrlError(apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudUrlBean> result, String apiName) {

                if (result == null) {
                    callback.onUrlError(apiName);
                } else {
                    // The first entry keyed "ipc" sets storageUrl and fires onUrlReady once. If
                    // no entry matches, onUrlError is called.
                    for (CloudUrlBean urlBean : result) {
                        if ("ipc".equals(urlBean.getKey())) {
                            // Stored with an https scheme prefix so later calls skip the request.
                            storageUrl = "https://" + urlBean.getAppDomain();
                            callback.onUrlReady(storageUrl);
                            return;
                        }
                    }
                    callback.onUrlError(apiName);
                }
            }
        });
    }

    /**
     * fetchAuthority uses getCloudDayList, getCloudSecret and getAuthorityGet, loadTimeRanges uses
     * getTimeRange, and loadCloudState uses onSuccess. All three loaders call onError.
     */
    public interface ICloudCacheManagerCallback {
        void getCloudDayList(List<CloudDayBean> list);

        void getCloudSecret(String encryptKey);

        void getAuthorityGet(String authorityJson);

        void getTimeRange(List<TimeRangeBean> timeRangeBeanList);


        void onSuccess(int code);

        void onError(int errorCode);

    }
}
