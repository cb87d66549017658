/*
 * Shows a full-screen dialog where the user types a nickname, and reports the result only through
 * its Listener. The layout is built and sized in onCreate, so the views exist only after the
 * dialog is first shown. The back icon and the hardware back key both call onBack, and the
 * complete button calls onComplete with the trimmed text. The dialog's own click handlers never
 * dismiss it, so the listener decides when to close it.
 */
package com.tuya.smart.homepage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.R;

/*
    输入昵称的弹框
 */
public class SetNickNameDialog extends Dialog {
    private static final String TAG = "CreateSuccessDialog";

    private Context context;
    /**
     * Defaults to false and is applied in initView through setCancelable. When it is false, the
     * back key and taps outside do not cancel the dialog, and the listener must close it.
     */
    private boolean mCancelable = false;
    private Listener listener;

    public SetNickNameDialog(@NonNull Context context, Listener listener) {
        // Uses the nickname theme and makes the dialog non-cancelable.
        this(context, R.style.SetNicknameDialog, false,listener);
    }

    public SetNickNameDialog(@NonNull Context context, int themeResId,
                             boolean cancelable, Listener listener) {
        super(context, themeResId);
        mCancelable = cancelable;
        // Kept because initView casts it to Activity to read the screen size. Passing a context
        // that is not an Activity throws ClassCastException there.
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate: ");
        initView();
    }

    private void initView() {

        setContentView(R.layout.homepage_dialog_set_nickname);

        // The window is sized to the full display size in pixels. For example, a 1080x1920 display
        // gives a 1080x1920 dialog.
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        lp.width = screenWidth;
        lp.height = screenHeight;
        getWindow().setAttributes(lp);

        setCancelable(mCancelable);

        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onBack();
            }
        });

        final EditText editText = (EditText) findViewById(R.id.et_name);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Clearing FLAG_ALT_FOCUSABLE_IM and asking for an always-visible soft input opens the
        // keyboard at once for the focused name field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextView tvComplete = (TextView)findViewById(R.id.btn_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Whitespace is trimmed, so input made only of spaces reaches the listener as
                    // an empty string. No length or empty check is made here.
                    String nickName = editText.getText().toString().trim();
                    listener.onComplete(nickName);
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
        // Only the back key is reported. Super still runs afterwards, so the default back
        // handling, which cancels only when the dialog is cancelable, applies after onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != listener) {
                listener.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface Listener {
        void onBack();
        void onComplete(String nickName);
    }
}
