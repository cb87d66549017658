// Stand-in for the maker's MVP base model: keeps the context and the presenter's handler.
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void onDestroy() {
    }
}
