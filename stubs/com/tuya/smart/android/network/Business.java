// Stand-in for the maker's SDK Business base: sends ApiParams to the in-memory StubCloud and hands
// the answer, converted to the asked type, to the listener on the main thread.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * Unlike the SDK, whose requests go over the network off the main thread, this stub runs each
 * whole StubCloud call, state reads and writes included, on the main thread inside the Runnable it
 * posts.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T result, String apiName);

        void onSuccess(BusinessResponse bizResponse, T result, String apiName);
    }

    private boolean destroyed;

    private interface Converter<T> {
        T convert(String json);
    }

    private <T> void request(final ApiParams params, final Converter<T> converter, final ResultListener<T> listener) {
        StubCloud.get().post(new Runnable() {
            @Override
            public void run() {
                BusinessResponse response;
                T value;
                try {
                    Object answer = StubCloud.get().call(params);
                    String json = JSON.toJSONString(answer);
                    response = new BusinessResponse(true, answer instanceof String ? (String) answer : json, null, null);
                    value = converter.convert(json);
                } catch (StubCloud.CloudException e) {
                    if (destroyed || listener == null) return;
                    listener.onFailure(new BusinessResponse(false, null, e.code, e.getMessage()), null, params.getApiName());
                    return;
                }
                if (destroyed || listener == null) return;
                listener.onSuccess(response, value, params.getApiName());
            }
        });
    }

    public <T> void asyncRequest(ApiParams params, final Class<T> type, ResultListener<T> listener) {
        request(params, new Converter<T>() {
            @Override
            public T convert(String json) {
                return JSON.parseObject(json, type);
            }
        }, listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> type, ResultListener<ArrayList<T>> listener) {
        request(params, new Converter<ArrayList<T>>() {
            @Override
            public ArrayList<T> convert(String json) {
                return new ArrayList<T>(JSON.parseArray(json, type));
            }
        }, listener);
    }

    public void onDestroy() {
        destroyed = true;
    }
}
