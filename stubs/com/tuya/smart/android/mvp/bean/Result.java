// Stand-in for the maker's MVP result bean: an error code and message, or a payload.
package com.tuya.smart.android.mvp.bean;

public class Result {
    private String errorCode;
    private String error;
    public Object obj;

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public Object getObj() {
        return obj;
    }
}
