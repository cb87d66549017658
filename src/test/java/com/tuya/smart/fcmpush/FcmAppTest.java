/*
 * Tests the push route opened through BaseRouter, whose "action" extra registers, refreshes or
 * unregisters this device's token in the stub cloud's "pushTokens" map from token to uid.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.StubCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FcmAppTest {

    /**
     * Opens the target with the given action, asserts that the router accepted it, runs pending
     * main-looper work and returns the live token map.
     */
    private static JSONObject route(String target, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(BaseRouter.open(app, target, bundle, 0));
        ShadowLooper.idleMainLooper();
        return StubCloud.get().map("pushTokens");
    }

    @Test
    public void pushRouteRegistersAndUnregistersTheDeviceToken() {
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        StubCloud.get().state().put("user", user);

        JSONObject tokens = route("pushAction", "register");
        assertEquals(1, tokens.size());
        String token = tokens.keySet().iterator().next();
        // The single token belongs to the signed-in "u1".
        assertEquals("u1", tokens.getString(token));
        route("pushAction", "register");
        // Registering again, and refreshing after that, leave one entry, so the same token is
        // reused rather than added again.
        assertEquals(1, tokens.size());
        route("pushAction", "refresh");
        assertEquals(1, tokens.size());
        assertTrue(route("pushAction", "unregister").isEmpty());
    }

    @Test
    public void registerWithoutSessionOrUnknownTargetDoesNothing() {
        // Without a user the route still opens but stores no token, and for a target name with no
        // route open returns false.
        assertTrue(route("pushAction", "register").isEmpty());
        assertFalse(BaseRouter.open(RuntimeEnvironment.getApplication(), "fcmAction", new Bundle(), 0));
    }
}
