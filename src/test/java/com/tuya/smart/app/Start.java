/*
 * Builds the chosen screen under Robolectric and dumps its visible view tree. start resolves the
 * class from the screen property or the launch intent, builds an intent carrying the parsed
 * extras, and drives the host activity through setup. It then shows a dialog over the activity if
 * one was chosen, drains the main looper, and hands the root view to print. newDialog and print
 * are used only by start.
 */
package com.tuya.smart.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;

/**
 * The start example (README): starts the launcher, or the class named by -Dscreen= with string
 * extras from -Dextras=k=v,..., and prints what the screen shows. A Dialog class is shown over
 * the launcher. It asserts nothing and runs only when named: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("screen", "");
        // An empty screen property falls back to the launcher activity; an unknown class name
        // makes Class.forName throw, and the run fails.
        Class<?> cls = screen.isEmpty() ? Class.forName(launch.getComponent().getClassName()) : Class.forName(screen);
        // A class that is not an Activity, such as a dialog, still needs a host, so the intent
        // targets the launcher activity and cls is kept for the dialog branch.
        Intent intent = new Intent(app, Activity.class.isAssignableFrom(cls) ? cls : Class.forName(launch.getComponent().getClassName()));
        // Extras split on commas, then on the first '=': a=1,b=x=y gives a=1 and b=x=y. A pair
        // with no key or no '=' is skipped, so an empty property adds nothing.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        if (Dialog.class.isAssignableFrom(cls)) {
            // The message extra is the only text handed to the dialog. The dialog's window then
            // replaces the activity's as the tree that gets printed.
            Dialog dialog = newDialog(cls, activity, intent.getStringExtra("message"));
            dialog.show();
            root = dialog.getWindow().getDecorView();
        }
        // Draining the main looper runs the work posted during creation before the tree is read.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + cls.getName());
        print(root, "");
    }

    /** The dialog's shortest constructor: the activity, the "message" extra for text, no listeners. */
    private static Dialog newDialog(Class<?> cls, Activity activity, String message) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> c : cls.getConstructors()) {
            // Only public constructors are considered; among constructors of equal length, the
            // first one listed wins.
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Context parameters get the activity and String parameters get the message; every
            // other argument stays null, which is how listeners end up absent.
            if (Context.class.isAssignableFrom(types[i])) {
                args[i] = activity;
            } else if (types[i] == String.class) {
                args[i] = message;
            }
        }
        return (Dialog) best.newInstance(args);
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // NO_ID is -1; only positive ids are looked up in the resource table for an entry name.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        // Text and hint are checked separately, so a filled field that also has a hint prints
        // both.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" hint=\"").append(((TextView) view).getHint()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        System.out.println(line);
        // Children print in child order, two spaces deeper per level, so nesting shows in the
        // indentation.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
