/*
 * Queries the user's homes from the home SDK, starting in the constructor, and handles the answer
 * on the presenter's handler. The first home the user has accepted becomes the current home and is
 * handed to the view as the selected family. If no home is accepted, the first home in the list is
 * offered as an invitation, but only when the load asked for one. A failed query shows its error
 * text as a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.home.sdk.HomeManagerInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

/**
 * Loads the families of a user on the no-family page, first when it is made: a family the user
 * belongs to becomes the current home and is selected; otherwise a pending invitation is offered.
 */
public class NoFamilyPresenter extends BasePresenter {
    private static final int MSG_FAMILIES = 1;
    private static final int MSG_FAILED = 2;

    private final INoFamilyView mView;

    public NoFamilyPresenter(Context context, INoFamilyView view) {
        super(context);
        mView = view;
        // The first load may offer an invitation.
        loadFamilies(true);
    }

    /** Asks the cloud for the user's families; showInvitation says whether to offer an invitation. */
    public void loadFamilies(final boolean showInvitation) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new HomeManagerInstance.Callback<List<HomeManagerInstance.Home>>() {
            @Override
            public void onSuccess(List<HomeManagerInstance.Home> homes) {
                // showInvitation travels in arg1 as 1 or 0 and is read back in handleMessage.
                mHandler.sendMessage(MessageFactory.createMessage(MSG_FAMILIES, showInvitation ? 1 : 0, homes));
            }

            @Override
            public void onError(String errorCode, String error) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_FAILED, errorCode, error));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FAMILIES:
                HomeManagerInstance.Home invitation = null;
                for (HomeManagerInstance.Home home : (List<HomeManagerInstance.Home>) msg.obj) {
                    if (home.isAccepted()) {
                        HomeManager.getInstance().setHomeId(home.getHomeId());
                        mView.selectFamily(toFamily(home));
                        // Once a family is selected this returns without calling the base handler,
                        // and later homes are not looked at.
                        return true;
                    }
                    if (invitation == null) {
                        invitation = home;
                    }
                }
                // Example: homes [pending A, pending B] with arg1 1 offer A; with arg1 0 nothing
                // is shown.
                if (invitation != null && msg.arg1 == 1) {
                    mView.showInvitation(toFamily(invitation));
                }
                break;
            case MSG_FAILED:
                mView.showUrlToast(null, ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Copies only the id and name into the bean the view takes.
     */
    private static FamilyBean toFamily(HomeManagerInstance.Home home) {
        FamilyBean family = new FamilyBean();
        family.setHomeId(home.getHomeId());
        family.setFamilyName(home.getName());
        return family;
    }
}
