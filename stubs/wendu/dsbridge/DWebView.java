// Stand-in for DSBridge's DWebView: a WebView on which Java objects are registered under a
// namespace for the page's JavaScript. No JavaScript runs under Robolectric, so call() does what
// the page's dsBridge.call("namespace.method", arg, callback) does: it finds the object's
// @JavascriptInterface method of that name and calls it, with the callback when the method takes one.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Answers a synchronous method's value; an asynchronous one answers through callback. */
    public Object call(String name, Object arg, CompletionHandler<String> callback) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                try {
                    if (method.getParameterTypes().length == 2) {
                        return method.invoke(target, arg, callback);
                    }
                    if (method.getParameterTypes().length == 1) {
                        return method.invoke(target, arg);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no JavaScript interface method " + name);
    }
}
