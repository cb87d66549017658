// Stand-in for the maker's home SDK entry: hands out its parts, each working on the StubCloud.
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final UserInstance USER = new UserInstance();
    private static final HomeDataInstance DATA = new HomeDataInstance();
    private static final HomeManagerInstance HOME_MANAGER = new HomeManagerInstance();
    private static final ActivatorInstance ACTIVATOR = new ActivatorInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static HomeManagerInstance getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static HomeDataInstance getDataInstance() {
        return DATA;
    }

    public static ActivatorInstance getActivatorInstance() {
        return ACTIVATOR;
    }
}
