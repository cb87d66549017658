// Stand-in for the maker's view click tracker: records nothing.
package com.tuya.android.tracker.core;

import android.view.View;

public class ViewTrackerAgent {
    public static void onClick(View view) {
    }
}
