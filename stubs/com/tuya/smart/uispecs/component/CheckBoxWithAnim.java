// Stand-in for the UI spec's animated check box: a CheckBox that tells its own listener of changes;
// the animation flag is not drawn.
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxWithAnim extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxWithAnim checkBoxWithAnim, boolean isChecked);
    }

    private OnCheckedChangeListener listener;

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }
}
