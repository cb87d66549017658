// Stand-in for the maker's home SDK entry: hands out its parts, each working on the StubCloud.
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final UserInstance USER = new UserInstance();
    private static final ActivatorInstance ACTIVATOR = new ActivatorInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static ActivatorInstance getActivatorInstance() {
        return ACTIVATOR;
    }
}
