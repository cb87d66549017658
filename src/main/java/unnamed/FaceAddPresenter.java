/*
 * Runs the add-face screen. It loads pending new faces from the network into an AddFaceData built
 * on the presenter's handler, then has the view set up a pager over them. The pager's adapter is
 * built from data.getPhotos() as it stands when bindPager runs. After that, page changes keep the
 * progress line, the count text and the data's current index in step. handleAddRequest sends
 * accept or refuse for the face at the current index, and the view moves to the next face after
 * success, or at once when the current id is empty.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

public class FaceAddPresenter extends BasePresenter {
    private AddFaceData data;
    private IFaceAddView view;
    private Context context;

    public FaceAddPresenter(Context context, IFaceAddView view) {
        super(context);
        this.context=context;
        this.view=view;
        // The data object gets the base presenter's mHandler, so this presenter and its data share
        // one handler.
        data =new AddFaceData(context, mHandler);
    }

    public void bindPager(final AddFaceItemViewPager pager, final ProgressLine progressLine)
    {
        FaceViewPagerAdapter adapter = new FaceViewPagerAdapter(context, data.getPhotos());
        // Swiping is off, so moving between faces goes through the view, for example scrollToNext
        // after an accept or refuse.
        pager.setCanScroll(false);
        pager.setAdapter(adapter);
        // The count is shown 1-based: current index 0 reads as face 1 of the total.
        view.setStringCount(data.getTotal(), data.getCurrentIndex()+1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                L.i("onPageSelected",""+(position+1));
                progressLine.setTarget(position+1);
                getView(FaceAddPresenter.this).setStringCount(getData(FaceAddPresenter.this).getTotal(),position+1);
                getData(FaceAddPresenter.this).setCurrentIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The progress line's sum is the photo count, so its targets run from 1 up to that count
        // as pages are selected.
        progressLine.setSum(data.getPhotoCount());




    }

    public void loadNewFaces()
    {
        FaceBusiness business = new FaceBusiness();
        // The new faces are requested for the home id held by the HomeManager singleton.
        business.getNewFaces(HomeManager.getInstance().getHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> faceListResultBean, String apiName) {
                onNewFacesFailed(bizResponse,faceListResultBean,apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> faceListResultBean, String apiName) {
                onNewFacesLoaded(bizResponse, faceListResultBean, apiName);
            }

            // On a failed load the view shows its error and the screen is closed through close(),
            // so the user never sees an empty pager.
            public void onNewFacesFailed(BusinessResponse bizResponse, ArrayList<FacePhoto> faceListResultBean, String apiName) {
                L.i("initNewFaceList","failed");
                getView(FaceAddPresenter.this).showError();
                close();
            }

            public void onNewFacesLoaded(BusinessResponse bizResponse, ArrayList<FacePhoto> faceListResultBean, String apiName) {
                L.i("initNewFaceList","Success");
                // Photos are stored before the view is told to set up its pager, so a pager built
                // from data.getPhotos() sees the loaded list.
                getData(FaceAddPresenter.this).setPhotos(faceListResultBean);
                getView(FaceAddPresenter.this).initViewPager();



            }
        });
    }

    public void handleAddRequest(boolean yes)
    {
        // 1 accepts the face, 2 refuses it
        int operation=yes?1:2;
        // TextUtils.isEmpty is true for null as well as for "", so a face with no id is skipped
        // without a network call.
        if(TextUtils.isEmpty(data.getCurrentId())){
            view.scrollToNext();
            return;
        }
        FaceBusiness business = new FaceBusiness();
        // The view advances only on success; on failure the error is shown and the same face stays
        // on screen, so the user can answer it again.
        business.agreeOrRefuseAdd(HomeManager.getInstance().getHomeId(), data.getCurrentId(),operation,"","",new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                onHandleFailed(bizResponse,success,apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                onHandleSucceeded(bizResponse, success, apiName);
            }

            public void onHandleFailed(BusinessResponse bizResponse, Boolean success, String apiName) {
                L.i("aggreeOrRefuseAdd","Failed");
                getView(FaceAddPresenter.this).showError();
            }

            public void onHandleSucceeded(BusinessResponse bizResponse, Boolean success, String apiName) {
                L.i("aggreeOrRefuseAdd","Success");
                getView(FaceAddPresenter.this).scrollToNext();
            }
        });
    }

    public void close()
    {
        view.closeActivity();
    }



    /**
     * These static accessors let the anonymous listeners reach the view and data through the outer
     * presenter instance.
     */
    public static IFaceAddView getView(FaceAddPresenter presenter) {
        return presenter.view;
    }
    public static AddFaceData getData(FaceAddPresenter presenter) {
        return presenter.data;
    }
}
