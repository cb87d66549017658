// Stand-in for the maker's SDK home manager: the signed-in user's homes in the StubCloud's "homes"
// ({homeId, name, members: [{uid, accepted}]}); a member not yet accepted is a pending invitation.
// Answers reach the callback on the main thread.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.android.user.bean.User;

import java.util.ArrayList;
import java.util.List;

public class HomeManagerInstance {

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String error);
    }

    /** A home as the user sees it: accepted false means the user is invited and has not answered. */
    public static class Home {
        private final long homeId;
        private final String name;
        private final boolean accepted;

        Home(JSONObject home, boolean accepted) {
            this.homeId = home.getLongValue("homeId");
            this.name = home.getString("name");
            this.accepted = accepted;
        }

        public long getHomeId() {
            return homeId;
        }

        public String getName() {
            return name;
        }

        public boolean isAccepted() {
            return accepted;
        }
    }

    private interface Work<T> {
        T run(StubCloud cloud, String uid) throws StubCloud.CloudException;
    }

    private <T> void answer(final Callback<T> callback, final Work<T> work) {
        final StubCloud cloud = StubCloud.get();
        cloud.post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if (user == null) {
                        throw new StubCloud.CloudException("USER_SESSION_LOSS", "Not signed in");
                    }
                    synchronized (cloud) {
                        result = work.run(cloud, user.getUid());
                    }
                } catch (StubCloud.CloudException e) {
                    callback.onError(e.code, e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    /** The user's member entry in the home, or null. */
    private static JSONObject member(JSONObject home, String uid) {
        JSONArray members = home.getJSONArray("members");
        for (int i = 0; members != null && i < members.size(); i++) {
            if (uid.equals(members.getJSONObject(i).getString("uid"))) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** Creates a home owned by the user. */
    public void createHome(final String name, Callback<Home> callback) {
        answer(callback, new Work<Home>() {
            @Override
            public Home run(StubCloud cloud, String uid) {
                JSONObject home = new JSONObject();
                home.put("homeId", cloud.nextId("homes", "homeId"));
                home.put("name", name);
                JSONObject owner = new JSONObject();
                owner.put("uid", uid);
                owner.put("accepted", true);
                JSONArray members = new JSONArray();
                members.add(owner);
                home.put("members", members);
                cloud.list("homes").add(home);
                return new Home(home, true);
            }
        });
    }

    /** The homes the user belongs to or is invited to. */
    public void queryHomeList(Callback<List<Home>> callback) {
        answer(callback, new Work<List<Home>>() {
            @Override
            public List<Home> run(StubCloud cloud, String uid) {
                List<Home> homes = new ArrayList<>();
                JSONArray all = cloud.list("homes");
                for (int i = 0; i < all.size(); i++) {
                    JSONObject member = member(all.getJSONObject(i), uid);
                    if (member != null) {
                        homes.add(new Home(all.getJSONObject(i), member.getBooleanValue("accepted")));
                    }
                }
                return homes;
            }
        });
    }

    /** Answers the user's pending invitation to the home: accept joins it, reject drops it. */
    public void processInvitation(final long homeId, final boolean accept, Callback<Boolean> callback) {
        answer(callback, new Work<Boolean>() {
            @Override
            public Boolean run(StubCloud cloud, String uid) throws StubCloud.CloudException {
                JSONArray all = cloud.list("homes");
                for (int i = 0; i < all.size(); i++) {
                    JSONObject home = all.getJSONObject(i);
                    JSONObject member = member(home, uid);
                    if (home.getLongValue("homeId") == homeId && member != null && !member.getBooleanValue("accepted")) {
                        if (accept) {
                            member.put("accepted", true);
                        } else {
                            home.getJSONArray("members").remove(member);
                        }
                        return true;
                    }
                }
                throw new StubCloud.CloudException("INVITATION_NOT_FOUND", "No pending invitation to this home");
            }
        });
    }
}
