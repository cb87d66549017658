/*
 * Pages through the current home's face-recognition records in a time range, 30 at a time. Each
 * page is appended to one records list and offset moves forward by the page size. Results reach
 * the handler as codes: 11001 when a page is added, 11010 when an empty page marks the end, and
 * 11002 on failure. deleteRecords sends the chosen ids as a bracketed list, drops those records
 * locally once the server confirms, and reports 11003 or 11004. offset and endOfData carry over
 * between calls, whatever time range is passed.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionRecordModel;

import java.util.ArrayList;
import java.util.List;

public class FaceRecordModel extends BaseModel implements IFaceRecognitionRecordModel {
    private FaceBusiness faceRecordBusiness;
    /**
     * Number of records received so far, sent as the starting point of the next page request.
     */
    private int offset = 0;
    private List<FaceRecordAllBean> records;
    /**
     * This is set to true only by an empty page, and that branch returns before the reset to
     * false. After an empty page, every later loadRecords call returns at once without a request.
     */
    private boolean endOfData;

    public FaceRecordModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        faceRecordBusiness = new FaceBusiness();
        records=new ArrayList<>();
    }

    @Override
    public void loadRecords(long startTime,long endTime) {
        if (endOfData) {
            return;
        }

        // The page size is fixed at 30. Two full pages leave offset at 60, so the third request
        // starts at 60.
        faceRecordBusiness.getFaceRecords( HomeManager.getInstance().getHomeId(), startTime, endTime, offset, 30, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String errorMsg) {
                onRecordsFailed(bizResponse,result,errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String errorMsg) {
                onRecordsLoaded(bizResponse, result, errorMsg);
            }

            public void onRecordsFailed(BusinessResponse bizResponse, JSONObject result, String errorMsg) {
                mHandler.sendMessage(MessageFactory.createMessage(11002));
                endOfData=false;
            }

            public void onRecordsLoaded(BusinessResponse bizResponse, JSONObject result, String errorMsg) {
                List<FaceRecordAllBean> allBeans = null;
                // The "datas" string is parsed into beans. A parse failure leaves allBeans null,
                // and then no message is sent at all.
                try {
                    allBeans = JSONArray.parseArray(result.getString("datas"), FaceRecordAllBean.class);
                } catch (Exception e) {
                }
                if (allBeans != null) {

                    // An empty page ends paging and reports 11010 without touching records or
                    // offset.
                    if (allBeans.size() == 0) {
                        endOfData = true;
                        mHandler.sendMessage(MessageFactory.createMessage(11010));

                        return;
                    }
                    records.addAll(allBeans);
                    offset += allBeans.size();
                    mHandler.sendMessage(MessageFactory.createMessage(11001));
                }
                endOfData=false;
            }
        });
    }

    @Override
    public List<FaceRecordAllBean> getRecords()
    {
        return records;
    }

    @Override
    public void deleteRecords(final List<FaceRecordBean> records) {

        // The result for ids 4, 7 and 9 is "[4,7,9]". A length of 1 means only '[' has been
        // written, so the first id gets no leading comma. An empty list gives "[]".
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (FaceRecordBean recordBean : records) {
            if (builder.length() == 1) {
                builder.append(recordBean.getId());
            } else {
                builder.append(',');
                builder.append(recordBean.getId());
            }
        }
        builder.append(']');
        faceRecordBusiness.deleteFaceRecords( HomeManager.getInstance().getHomeId(), builder.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                onDeleteFailed(bizResponse, result, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                onDeleteSucceeded(bizResponse, result, errorMsg);
            }

            public void onDeleteFailed(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                // The server's error text is passed along when a response exists; otherwise an
                // empty string is sent.
                mHandler.sendMessage(MessageFactory.createMessage(11004, bizResponse != null ? bizResponse.getErrorMsg() : ""));
            }

            public void onDeleteSucceeded(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                // Records are dropped locally only when the server returns true and every one of
                // them is in the list; otherwise the list is kept as it is. The outcome is
                // reported as 11003 for true and 11004 for false.
                if(result&&FaceRecordModel.this.records.containsAll(records)){
                    ((FaceRecordModel.this).records).removeAll(records);
                }
                mHandler.sendMessage(MessageFactory.createMessage(result ? 11003 : 11004, bizResponse != null ? bizResponse.getErrorMsg() : ""));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (faceRecordBusiness != null) {
            faceRecordBusiness.onDestroy();
        }
        faceRecordBusiness = null;
    }

}
