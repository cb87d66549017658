/*
 * Sets up the process once at start-up. The application is stored in ApplicationHolder before
 * anything else runs. Then the network layer and Fresco image loading are initialised. Last, the
 * push route, the add-family page with its layout and controller, and the camera debug-tool
 * service are registered, so they can be found later by name or class.
 */
package com.tuya.smart.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.network.StubCloud;
import com.tuya.smart.fcmpush.FcmApp;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddFamilyActivityAfterRegister;
import com.tuya.smart.family.controller.AddFamilyController;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.camera.base.service.IPCDebugtoolServiceImpl;
import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import unnamed.ApplicationHolder;
import unnamed.BaseRouter;

/**
 * The program's Application: fills ApplicationHolder, starts the SDK's cloud and Fresco, and
 * registers the program's routes and services.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so that any later code calling ApplicationHolder.getApplication(), as
        // IPCCameraUtils does, finds it set.
        ApplicationHolder.setApplication(this);
        StubCloud.reset();
        TuyaSmartNetWork.init(this);
        Fresco.initialize(this);
        BaseRouter.register("pushAction", new FcmApp());
        MistReactPageActivity.register(AddFamilyActivityAfterRegister.class, R.layout.family_mist_add_family, AddFamilyController.class);
        // The service is keyed by the interface's full class name, so a lookup has to use that
        // same string.
        ApplicationHolder.registerService(IPCDebugToolService.class.getName(), new IPCDebugtoolServiceImpl());
    }
}
