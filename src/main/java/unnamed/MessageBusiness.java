/*
 * Builds the server requests for the camera message center: a paged message query, message
 * removal, the days in a month that have messages, and a device's classification tags.
 * queryMessageList wraps its request in an RxJava Observable, while the other three pass the
 * caller's listener straight to the request.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class MessageBusiness extends Business {
    public Observable queryMessageList(final String json){
        // Observable.create is cold, so nothing is sent until subscription. Each subscription
        // sends its own request, then emits the single JSON result and completes.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter){
                ApiParams apiParams = new ApiParams("tuya.m.msg.list.by.json", "1.0");
                apiParams.putPostData("json", json);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName){
                        handleSuccess(bizResponse, result, apiName);
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName){
                        handleFailure(bizResponse, result, apiName);
                    }

                    public void handleSuccess(BusinessResponse bizResponse, JSONObject result, String apiName){
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    // On failure the subscriber receives an error with the response's error code.
                    public void handleFailure(BusinessResponse bizResponse, JSONObject result, String apiName){
                        emitter.onError(new Throwable(bizResponse.getErrorCode()));
                    }
                });
            }
        });
    }

    /**
     * ids is a comma-separated list, as MotionPanelModel builds it. Unlike the other requests
     * here, this one is marked as needing a session.
     */
    public void removeMessages(String ids, ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.msg.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void queryMessageDays(String json, final ResultListener<JSONArray> listener){
        // This request uses API version 2.0, where the others use 1.0; the listener receives the
        // raw JSONArray.
        ApiParams apiParams = new ApiParams("tuya.m.msg.days.by.json", "2.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, JSONArray.class, listener);
    }

    /**
     * The response is delivered as an ArrayList of CameraMessageClassifyBean through
     * asyncArrayList rather than asyncRequest.
     */
    public void queryClassifyTags(String devId, ResultListener<ArrayList<CameraMessageClassifyBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.ipc.msg.sort.tag.get", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, CameraMessageClassifyBean.class, listener);
    }
}
