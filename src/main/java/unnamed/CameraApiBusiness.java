/*
 * Wraps cloud API calls as RxJava Observables. Each method returns an Observable created with
 * Observable.create, so nothing is sent until something subscribes, and every subscription sends a
 * fresh request. Inside subscribe, the method builds ApiParams from an API name and version, adds
 * post fields taken from the method's arguments, and calls asyncRequest from Business with a
 * result type. The listener turns success into exactly one onNext followed by onComplete. It turns
 * failure into onError carrying a fixed code string, either "100001" or "100006", and drops the
 * server's response. The Observables are raw types, so callers must cast the emitted item to the
 * type noted at each method.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CameraApiBusiness extends Business {

    /**
     * Emits one JSONObject. This is the only request here marked as session-required, and the only
     * one that fails with the code "100001".
     */
    public Observable getServedInstance(final String instanceId, final String clientId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.customer.user.instance.served.get", "1.0");
                apiParams.setSessionRequire(true);
                apiParams.putPostData("clientId", clientId);
                apiParams.putPostData("instanceId", instanceId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        // The BusinessResponse and any partial result are dropped, so a subscriber
                        // can only read the fixed message "100001" from the Throwable.
                        emitter.onError(new Throwable("100001"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        // onNext must come before onComplete, because RxJava ignores items emitted
                        // after a terminal event.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Emits one JSONArray parsed from the response; the time zone string is posted unchanged, with
     * no validation here.
     */
    public Observable getDayStorageCount(final String devId, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.info.day.count", "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeZone", timeZone);
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONArray result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONArray result, String asyncArg) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Declared with a raw ObservableOnSubscribe, so the emitted item is typed as Object, though it
     * is the parsed JSONObject.
     */
    public Observable getStorageSecret(final String devId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.secret.get", "1.0");
                apiParams.putPostData("devId", devId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Parses the response as a JSONObject but emits it re-serialized with toJSONString, so
     * subscribers receive a String, not a JSON object. The argument is posted under the key
     * "prefixs", spelled exactly as written.
     */
    public Observable getStoragePrefixes(final String devId, final String prefixs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.prefixs.get", "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("prefixs", prefixs);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        // Re-serializing here is what makes the item a String; if result were
                        // null, this line would throw inside the callback instead of reaching
                        // onError.
                        emitter.onNext(result.toJSONString());
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * The bounds are strings posted as timeGT and timeLT exactly as given; nothing here parses or
     * orders them. Emits the JSONArray unchanged.
     */
    public Observable getTimelines(final String devId, final String timeGT, final String timeLT) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.timeline.get", "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONArray result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONArray result, String asyncArg) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Uses version "2.0" of its API. The arguments are renamed on the wire: startTime goes out as
     * timeGT, endTime as timeLT, and pageSize as limit. For example, offset 20 with pageSize 10
     * posts offset=20 and limit=10.
     */
    public Observable queryEventTimeRange(final String devId, final String startTime, final String endTime, final int offset, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.event.timerange.query", "2.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", startTime);
                apiParams.putPostData("timeLT", endTime);
                // Offset and limit are posted as ints, unlike the string fields above.
                apiParams.putPostData("offset", offset);
                apiParams.putPostData("limit", pageSize);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Emits one JSONObject for the device; like the other storage calls, any failure surfaces only
     * as "100006".
     */
    public Observable getReadAuthority(final String devId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                final ApiParams apiParams = new ApiParams("tuya.m.ipc.storage.read.authority.get", "1.0");
                apiParams.putPostData("devId", devId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String asyncArg) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
