package com.tuya.smart.jsbridge.business.bean;

/**
 * The app's URL scheme as the web page receives it: {"data": {"scheme": ...}}.
 */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
