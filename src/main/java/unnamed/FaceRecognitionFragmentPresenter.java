/*
 * Presenter for a face list page. A FaceListModel built for the device id and type loads the
 * people and reports back on mHandler. This class then passes the list to the view or shows a
 * network error toast.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.List;

public class FaceRecognitionFragmentPresenter extends BasePresenter {
    private Context mContext;
    private IFaceRecognitionFragmentView mView;
    private IFaceRecognitionModel mModel;

    public FaceRecognitionFragmentPresenter(Context ctx, IFaceRecognitionFragmentView view, String devId, int type){
        super(ctx);
        mContext = ctx;
        mView = view;
        mModel = new FaceListModel(ctx, devId, type, mHandler);
    }


    /**
     * 调用model去加载人物列表
     */
    public void loadFaces(){
        mModel.loadFaces();
    }


    /**
     * 所有异步消息的处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 10101:
                // 显示请求到的人物列表
                mView.updateView((List) msg.obj);
                break;

            case 10102:
                // 加载失败，提示网络错误
                ToastUtils.showToast(mContext, R.string.network_error);
                break;

            default:
        }

        // Both handled codes still reach the base handler, and its result is returned.
        return super.handleMessage(msg);
    }
}
