// Stand-in for the maker's stencil event sender: the page events its callers send.
package com.tuyasmart.stencil.event;

import android.app.Activity;

import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EventSender {
    /** Finishes the pages opened before the current (newest) one. */
    public static void closeBeforeActivity() {
        List<Activity> before = new ArrayList<>(BaseActivity.ACTIVITIES);
        for (int i = 0; i < before.size() - 1; i++) {
            before.get(i).finish();
        }
    }
}
