/*
 * Presenter for the face recognition record list. It starts loading as soon as it is built, using
 * the current time in seconds as the upper bound, and maps the model's reply codes to view
 * updates. The records live in the model and are read with getRecords on each reply.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionRecordModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionRecordView;

import java.util.ArrayList;
import java.util.List;

public class FaceRecordPresenter extends BasePresenter {
    private Context mContext;
    private IFaceRecognitionRecordView mView;
    private IFaceRecognitionRecordModel mModel;
    private long mLastTime;

    public FaceRecordPresenter(
            Context ctx, IFaceRecognitionRecordView view, String devId){
        super(ctx);
        mContext = ctx;
        mView = view;
        mModel = new FaceRecordModel(ctx, mHandler);
        // Milliseconds divided by 1000 give whole seconds; for example, 5,250 ms becomes 5.
        mLastTime = System.currentTimeMillis() / 1000L;
        mModel.loadRecords(-1, mLastTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 11001:
                // Codes 11001 and 11003 both show the model's current records.
                mView.loadFaceRecord(mModel.getRecords());
                break;
            case 11002:
                // A load failure empties the list before showing the error tip.
                mView.loadFaceRecord(new ArrayList<FaceRecordBean>());
                mView.showTip(mContext.getString(R.string.load_error));
                break;
            case 11010:
                // Shows what has been loaded and tells the user there is nothing more.
                mView.loadFaceRecord(mModel.getRecords());
                mView.showTip(
                        mContext.getString(R.string.ty_refresh_footer_nomoredata));
                break;
            case 11004:
                // obj is shown as text, so it must not be null.
                mView.showTip(msg.obj.toString());
                break;
            case 11003:
                mView.loadFaceRecord(mModel.getRecords());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void refreshRecords(){
        // Refreshing moves the upper bound to now, so records made since the last load appear.
        mLastTime = System.currentTimeMillis() / 1000L;
        mModel.loadRecords(-1, mLastTime);
    }

    public void deleteRecords(List<FaceRecordBean> records){
        // Deletion is left to the model; this method only forwards the list.
        mModel.deleteRecords(records);
    }
}
