// Stand-in for the maker's SDK entry: hands out the event bus that pages and models register on.
package com.tuya.smart.sdk;

public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
