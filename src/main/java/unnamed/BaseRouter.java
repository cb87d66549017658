package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's route target. The Application registers each target under its key; open hands a
 * bundle to the target registered under that key.
 */
public abstract class BaseRouter {
    private static final Map<String, BaseRouter> TARGETS = new HashMap<>();

    public static void register(String target, BaseRouter router) {
        TARGETS.put(target, router);
    }

    /** False when no target is registered under that key. */
    public static boolean open(Context context, String target, Bundle bundle, int requestCode) {
        BaseRouter router = TARGETS.get(target);
        if (router == null) {
            L.w("BaseRouter", "no route target " + target);
            return false;
        }
        router.route(context, target, bundle, requestCode);
        return true;
    }

    public abstract void route(Context context, String path, Bundle bundle, int requestCode);
}
