package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a guide animation from its URI (a file, content or app resource) and plays it when the
 * image is an animation.
 */
public class GifPlayView extends ImageView {

    public GifPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(String source) {
        setImageURI(TextUtils.isEmpty(source) ? null : Uri.parse(source));
    }

    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
