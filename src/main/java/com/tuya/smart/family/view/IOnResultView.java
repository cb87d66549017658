package com.tuya.smart.family.view;

import android.content.Intent;

/**
 * A page part that wants the results of the activities its page started.
 */
public interface IOnResultView {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
