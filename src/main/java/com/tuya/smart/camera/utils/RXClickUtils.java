package com.tuya.smart.camera.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Click binding that lets through one click a second, so a double tap acts once.
 */
public class RXClickUtils {

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    /** A null callback unbinds the view. */
    public static void clickView(View view, final IRxCallback callback) {
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        final PublishSubject<View> clicks = PublishSubject.create();
        clicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<View>() {
            @Override
            public void accept(View v) {
                callback.rxOnClick(v);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.onNext(v);
            }
        });
    }
}
