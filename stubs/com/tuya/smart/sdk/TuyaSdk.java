// Stand-in for the maker's SDK entry: hands out the event bus that pages and models register on
// (greenrobot's EventBus: subscribers' onEvent / onEventMainThread methods get the posted events).
package com.tuya.smart.sdk;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
