/*
 * Loads a device's motion messages from the server page by page and keeps four kinds of state: the
 * loaded messages, the user's selection for deletion, a per-month cache of days that have
 * messages, and the classification tags. Requests go through MessageBusiness, and each result
 * updates the in-memory state and posts a handler message: 2081 for pages, 2085 for deletion, 8000
 * or 8001 for month days, 8100 or 8101 for tags, and 2083 after a toggle. Callers read the results
 * through getters that return the model's own lists and map. loadMessages appends at the current
 * offset, so reloadMessages is the way to start a new query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {

    private MessageBusiness messageBusiness;

    private IMoreMotionPanelModel.Listener listener;

    private List<CameraMessageBean> selectedMessages;

    /**
     * Keyed by year plus two-digit month, with the day strings the server returned as values.
     * Entries are never removed, so a month that loaded once is served from here afterwards.
     */
    protected Map<String, List<String>> daysByMonth;

    /**
     * Holds every page loaded so far, in arrival order. getMessages returns this same list, so the
     * view sees changes made here.
     */
    protected List<CameraMessageBean> messages;

    private List<CameraMessageClassifyBean> classifyList;

    /**
     * Counts the messages already received for the current query and is sent as the server offset
     * of the next page; only reloadMessages sets it back to 0.
     */
    private int offset = 0;

    public MotionPanelModel(Context context, String devId, SafeHandler handler){
        super(context, devId, handler);
        messageBusiness = new MessageBusiness();
        daysByMonth = new HashMap<>();
        messages = new ArrayList<>();
        selectedMessages = new ArrayList<>();
        classifyList = new ArrayList<>();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadMessages(int dayStart, int dayEnd, String[] tags){
        if(null != messageBusiness){
            JSONObject params = new JSONObject();
            params.put("msgSrcId", mDeviceBean.getDevId());
            params.put("startTime", dayStart);
            params.put("endTime", dayEnd);
            // Pages hold at most 30 messages; msgType and keepOrig are sent as fixed values.
            params.put("msgType", 4);
            params.put("limit", 30);
            params.put("keepOrig", true);
            params.put("offset", offset);
            // With null tags the msgCodes key is left out rather than sent empty.
            if(null != tags){
                params.put("msgCodes", tags);
            }
            L.d("MoreMotionPanelModel","getCameraMessageList offset " + offset);
            // The request runs on the io scheduler and its page is handled on the main thread,
            // where messages and offset are also reset. Two calls made before the first page
            // arrives both send the same offset.
            messageBusiness.queryMessageList(params.toJSONString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception{
                            handleMessageList((JSONObject) o);
                        }

                        public void handleMessageList(JSONObject result){
                            L.d("MoreMotionPanelModel","getCameraMessageList o" + result);
                            List page = null;
                            // A missing or unparseable "datas" value leaves page null, which
                            // is reported as a failure (arg1 1). An empty array counts as success
                            // and leaves offset unchanged.
                            try{
                                page = JSONArray.parseArray(result.getString("datas"), CameraMessageBean.class);
                            } catch (Exception e){
                            }
                            if(null != page){
                                // Example: offset 0 and a 30-item page make offset 30, so the next
                                // loadMessages asks for items from 30 on; a final 12-item page
                                // then makes it 42.
                                messages.addAll(page);
                                offset += page.size();
                                mHandler.sendMessage(MessageFactory.createMessage(2081, 0));
                            } else {
                                mHandler.sendMessage(MessageFactory.createMessage(2081, 1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception{
                            // Network and server errors reach here and post the same failure as an
                            // unparseable result.
                            mHandler.sendMessage(MessageFactory.createMessage(2081, 1));
                        }
                    });
        }
    }

    @Override
    public void reloadMessages(int dayStart, int dayEnd, String[] tags){
        // Clearing the list and zeroing the offset before the request makes the next page start at
        // 0 and replace the list rather than extend it.
        messages.clear();
        offset = 0;
        loadMessages(dayStart, dayEnd, tags);
    }

    @Override
    public void toggleSelectMessage(CameraMessageBean message){
        // contains and remove use CameraMessageBean equals. The bean's delete flag is kept in step
        // with membership so the view can mark it.
        if(selectedMessages.contains(message)){
            message.setDelete(false);
            selectedMessages.remove(message);
        } else {
            message.setDelete(true);
            selectedMessages.add(message);
        }
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void deleteSelectedMessages(){
        // Example: selected ids 5, 9 and 12 give "5,9,12", with no comma after the last id. With
        // nothing selected the string is empty.
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < selectedMessages.size(); i++){
            CameraMessageBean bean = selectedMessages.get(i);
            stringBuilder.append(bean.getId());
            if(i != selectedMessages.size() - 1){
                stringBuilder.append(",");
            }
        }

        messageBusiness.removeMessages(stringBuilder.toString(), new Business.ResultListener() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, Object obj, String apiName){
                handleDeleteSuccess(bizResponse, (Boolean) obj, apiName);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Object obj, String apiName){
                handleDeleteFailure(bizResponse, (Boolean) obj, apiName);
            }

            public void handleDeleteFailure(BusinessResponse bizResponse, Boolean result, String apiName){
                mHandler.sendMessage(MessageFactory.createMessage(2085, 1));
            }

            public void handleDeleteSuccess(BusinessResponse bizResponse, Boolean result, String apiName){
                // Only on success are the selected beans removed from messages and the selection
                // emptied. On failure both stay as they were, so the same deletion can be sent
                // again.
                messages.removeAll(selectedMessages);
                selectedMessages.clear();
                mHandler.sendMessage(MessageFactory.createMessage(2085, 0));
            }
        });
    }

    @Override
    public void loadMonthDays(int year, int month){
        // key is the year followed by the two-digit month
        String monthKey = String.valueOf(year);
        // Example: month 3 gives the key suffix "03" and month 11 gives "11".
        if(month < 10){
            monthKey += "0" + String.valueOf(month);
        } else {
            monthKey += String.valueOf(month);
        }

        // A cached month is answered at once with 8000 and no request is sent.
        if(daysByMonth.containsKey(monthKey)){
            mHandler.sendEmptyMessage(8000);
        } else {
            JSONObject params = new JSONObject();
            params.put("msgSrcId", mDeviceBean.getDevId());
            params.put("timeZone", TimeZone.getDefault().getID());
            // The request's month field is not padded: month 3 is sent as the year followed by
            // "-3", unlike the "03" in the key.
            params.put("month", String.valueOf(year) + "-" + String.valueOf(month));
            // monthKey is reassigned above, so it is copied to an effectively final local that the
            // anonymous listener can capture.
            String finalMonthKey = monthKey;
            messageBusiness.queryMessageDays(params.toJSONString(), new Business.ResultListener() {
                @Override
                public void onSuccess(BusinessResponse bizResponse, Object obj, String apiName){
                    handleDaysSuccess(bizResponse, (JSONArray) obj, apiName);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, Object obj, String apiName){
                    handleDaysFailure(bizResponse, (JSONArray) obj, apiName);
                }

                public void handleDaysFailure(BusinessResponse bizResponse, JSONArray result, String apiName){
                    // Failures are not cached, so calling loadMonthDays again for the same month
                    // sends a new request.
                    mHandler.sendEmptyMessage(8001);
                }

                public void handleDaysSuccess(BusinessResponse bizResponse, JSONArray result, String apiName){
                    // The array is serialised and parsed again to get a typed list of strings for
                    // the map.
                    List days = JSONArray.parseArray(result.toJSONString(), String.class);
                    daysByMonth.put(finalMonthKey, days);
                    mHandler.sendEmptyMessage(8000);
                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getMonthDaysMap(){
        return daysByMonth;
    }

    @Override
    public void loadClassifyTags(String devId){
        if(null != messageBusiness){
            messageBusiness.queryClassifyTags(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> result, String apiName){
                    handleTagsSuccess(bizResponse, result, apiName);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> result, String apiName){
                    handleTagsFailure(bizResponse, result, apiName);
                }

                public void handleTagsFailure(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> result, String apiName){
                    mHandler.sendEmptyMessage(8101);
                }

                public void handleTagsSuccess(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> result, String apiName){
                    // The old tags are replaced only on success. After a failure, getClassifyTags
                    // still returns the previous list.
                    classifyList.clear();
                    classifyList.addAll(result);
                    mHandler.sendEmptyMessage(8100);
                }
            });
        }
    }

    @Override
    public List<CameraMessageClassifyBean> getClassifyTags(){
        return classifyList;
    }

    @Override
    public int getSelectedCount(){
        return selectedMessages.size();
    }

    @Override
    public void selectAllMessages(){
        // Copies every loaded message into the selection and flags each one. Unlike
        // toggleSelectMessage, no 2083 message is posted, so the caller must update the count
        // itself.
        selectedMessages.clear();
        selectedMessages.addAll(messages);
        for (CameraMessageBean bean : messages) {
            bean.setDelete(true);
        }
    }

    @Override
    public List<CameraMessageBean> getMessages(){
        return messages;
    }

    @Override
    public void clearSelection(){
        // Unflags every loaded message. Like selectAllMessages, it posts nothing.
        selectedMessages.clear();
        for (CameraMessageBean bean : messages) {
            bean.setDelete(false);
        }
    }

    @Override
    public void setListener(IMoreMotionPanelModel.Listener listener){
        this.listener = listener;
    }

    @Override
    public IMoreMotionPanelModel.Listener getListener(){
        return listener;
    }
}
