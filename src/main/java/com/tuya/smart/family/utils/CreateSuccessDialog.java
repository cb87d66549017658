/*
 * Builds a dialog that fills the display, shows a message as its title, and offers back, edit and
 * complete buttons. Edit and complete taps are reported through two optional listener interfaces.
 * The short constructor uses the AddFamilyDialog style and passes false for cancelable. Arguments
 * are only stored in the constructor; layout, window size and cancelability are applied in
 * onCreate when the dialog is first shown.
 */
package com.tuya.smart.family.utils;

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
import com.tuya.smart.family.R;

public class CreateSuccessDialog extends Dialog {
    private static final String TAG = "CreateSuccessDialog";
    private String mMessage;
    private boolean mCancelable;
    /**
     * Must be an Activity, because initView casts it to read the display size; any other Context
     * fails with ClassCastException on that cast.
     */
    private Context context;
    /**
     * This listener and editListener may each be null, and the matching button then does nothing.
     */
    private ConfirmListener listener;
    private EditListener editListener;

    public CreateSuccessDialog(@NonNull Context context, String message,
                               ConfirmListener listener, EditListener editListener) {
        this(context, R.style.AddFamilyDialog, message, false, listener, editListener);
    }

    public CreateSuccessDialog(@NonNull Context context, int themeResId,
                               String message, boolean cancelable, ConfirmListener listener, EditListener editListener) {
        super(context, themeResId);
        this.mMessage = message;
        this.mCancelable = cancelable;
        this.context = context;
        this.listener = listener;
        this.editListener = editListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate: ");
        initView();

    }

    private void initView() {
        setContentView(R.layout.family_dialog_add_family_success);
        Point outSize = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(outSize);
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        getWindow().setAttributes(layoutParams);
        // With the short constructor this is false, so the dialog cannot be cancelled by the
        // default cancel paths.
        setCancelable(mCancelable);
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back image only dismisses; neither listener is told.
                dismiss();
            }
        });
        TextView btnEdit = (TextView) findViewById(R.id.btn_edit_home);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.onEditClick();
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(mMessage);
        TextView btnComplete = (TextView) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open after this tap unless the listener dismisses it.
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key dismisses the dialog even when it was built as non-cancelable, because
        // dismiss runs before the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ConfirmListener {
        void onConfirmClick();

    }

    public interface EditListener {
        void onEditClick();
    }
}
