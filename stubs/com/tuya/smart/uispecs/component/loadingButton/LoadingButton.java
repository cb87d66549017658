// Stand-in for the maker's loading button view: a button that ignores taps while it loads.
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class LoadingButton extends AppCompatButton {
    private boolean loading;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setClickable(!loading);
        setActivated(loading);
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean performClick() {
        return !loading && super.performClick();
    }
}
