/*
 * Turns each IRouterPresenter request into a RouteOpener call, adding extras such as a home id or
 * an action string where the target needs them. Notices are the exception: they open
 * UserTipsActivity directly through ActivityNavigator, with the notice fields as intent extras.
 * Speech, device setup and room management also record a tracking event after the route opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;

/**
 * Opens screens by string target names through RouteOpener, using the activity given at
 * construction.
 */
public class HomeRouterImpl implements IRouterPresenter {
    /**
     * Context for every route and intent built in this class.
     */
    private Activity activity;

    public HomeRouterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openSpeech() {
        RouteOpener.open(RouteOpener.build(activity, "speech"));
        TrackUtils.trackEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void showNotice(NoticeMsgBean bean) {
        // A null notice opens nothing. The content travels under the "Uri" key, beside the title,
        // button text and id.
        if (bean != null) {
            String title = bean.getTitle();
            String content = bean.getContent();
            String btnText = bean.getButtonText();
            long noticeId = bean.getId();

            Intent notice = new Intent(activity, UserTipsActivity.class);
            notice.putExtra("notice title", title);
            notice.putExtra("Uri", content);
            notice.putExtra("notice button text", btnText);
            notice.putExtra("notice id", noticeId);
            ActivityNavigator.start(activity, notice, 0, false);
        }
    }

    @Override
    public void openFriendShare(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("receive share type", 1000);
        // The share type is always 1000; homeId is added only when positive, so a 0 fallback from
        // the caller sends no id.
        if(homeId > 0L) {
            bundle.putLong("homeId",homeId);
        }
        RouteOpener.open(RouteOpener.build(activity, "friend")
                .putExtras(bundle)
        );
    }

    @Override
    public void openConfigDevice() {
        RouteOpener.open(RouteOpener.build(activity, "config_device"));
        TrackUtils.trackEvent("4TJGW9Cbq4CEQfEsUNi1M");
    }

    @Override
    public void openNetDiagnosis() {
        RouteOpener.open(RouteOpener.build(activity, "netdiagnosis_home"));
    }

    @Override
    public void openRoomManage() {
        RouteOpener.open(RouteOpener.build(activity, "room_manage"));
        TrackUtils.trackEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void openNoFamily() {
        // No-family and mesh refresh both use one route target plus an action string that selects
        // what it does.
        RouteOpener.open(RouteOpener.build(activity, "familyAction")
                .putString("action", "no_family")
        );
    }

    @Override
    public void refreshMesh() {
        RouteOpener.open(RouteOpener.build(activity, "meshAction")
                .putString("action", "meshRefresh")
        );
    }

    @Override
    public void openFamilyDevices(long homeId) {
        Bundle bundle = new Bundle();
        // Unlike openFriendShare, the home id is always passed, even when it is 0 or negative.
        bundle.putLong("homeId", homeId);
        RouteOpener.open(RouteOpener.build(activity, "family_devices")
                .putExtras(bundle));
    }
}
