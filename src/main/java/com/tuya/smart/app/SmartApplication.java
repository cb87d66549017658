package com.tuya.smart.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.network.StubCloud;

import unnamed.ApplicationHolder;

/**
 * The program's Application: fills ApplicationHolder, starts the SDK's cloud and Fresco, and
 * registers the program's routes and services.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.setApplication(this);
        StubCloud.reset();
        Fresco.initialize(this);
        unnamed.BaseRouter.register("pushAction", new com.tuya.smart.fcmpush.FcmApp());
    }
}
