// Stand-in for the maker's home SDK entry: hands out its parts, each working on the StubCloud.
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final UserInstance USER = new UserInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    private static final HomeManagerInstance HOME_MANAGER = new HomeManagerInstance();

    public static HomeManagerInstance getHomeManagerInstance() {
        return HOME_MANAGER;
    }
}
