// Stand-in for the Mist framework's template item: the page's drawn view and its controller.
// The controller class, if any, is made with a constructor taking the item.
package com.tuya.android.mist.flex;

import android.app.Activity;
import android.view.View;

public class MistItem {
    private final Activity activity;
    private final View view;
    private final ItemController controller;

    public MistItem(Activity activity, View view, Class<? extends ItemController> controllerType) {
        this.activity = activity;
        this.view = view;
        try {
            controller = controllerType == null ? null : controllerType.getConstructor(MistItem.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + controllerType, e);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public ItemController getController() {
        return controller;
    }
}
