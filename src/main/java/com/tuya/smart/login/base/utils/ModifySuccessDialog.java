/*
 * Shows a full-screen message dialog with a back icon that dismisses it and a confirm button that
 * calls the supplied ConfirmListener. The window is sized to the display and given its cancelable
 * flag in onCreate. The short constructor applies the ModifySuccessDialog style and makes the
 * dialog not cancelable. Even so, the back key still closes it through onKeyDown.
 */
package com.tuya.smart.login.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.login.R;

public class ModifySuccessDialog extends Dialog {

    private static final String TAG = "ModifySuccessDialog";

    private Context context;

    private boolean mCancelable;

    private String mMessage;

    private ConfirmListener listener;

    public ModifySuccessDialog(@NonNull Context context, String message, ConfirmListener listener) {
        this(context, R.style.ModifySuccessDialog, message, false, listener);
    }


    /**
     * The boolean is passed to setCancelable, not to setCanceledOnTouchOutside.
     */
    public ModifySuccessDialog(@NonNull Context context, int themeResId, String message, boolean canceledOnTouchOutside,
                               ConfirmListener listener) {
        super(context, themeResId);
        this.mMessage = message;
        this.mCancelable = canceledOnTouchOutside;
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate: ");
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        setContentView(R.layout.login_dialog_modify_success);
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        // The window is made fully opaque and as large as the display in pixels, so a 1080x2340
        // display gives a 1080x2340 dialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
        setCancelable(mCancelable);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(mMessage);
        TextView btnComplate = findViewById(R.id.btn_complete);
        // Confirming does not dismiss the dialog, so the listener must close it if needed; with a
        // null listener the button does nothing.
        btnComplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 返回键关闭弹窗
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog even when it is not cancelable, and the event is still passed
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Implemented by the caller to react when the complete button is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
