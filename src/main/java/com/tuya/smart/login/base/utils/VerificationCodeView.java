/*
 * Shows a typed verification code one digit per framed box. The view stacks a row of COUNT framed
 * TextViews under a number-only EditText that fills the same FrameLayout and has transparent text
 * and background, so taps and typing go to the field. After every text change, showDigits copies
 * the field's text into the boxes, one character each, and the listener then learns whether the
 * text grew or shrank. Password mode changes only what the boxes show; getInputContent still
 * returns the real digits.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of digit boxes for a verification code. The digits are typed into one transparent field
 * that lies over the boxes; each box shows one digit, or a dot in password mode.
 */
public class VerificationCodeView extends FrameLayout {
    /**
     * Sets both the number of boxes and the field's length filter, so the text never has more
     * characters than there are boxes to show them.
     */
    private static final int COUNT = 6;

    public interface InputCompleteListener {
        /** A digit was added; the code is complete when it has getEtNumber() digits. */
        void inputComplete();

        void deleteContent();
    }

    private final TextView[] boxes = new TextView[COUNT];
    private final EditText input;
    private boolean pwdMode;
    private InputCompleteListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // 4dp in pixels, used as the margin on each side of a box and, halved, as its stroke
        // width; at density 2.0 that is 8px of margin per side and a 4px frame.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(gap / 2, Color.GRAY);
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row's width equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            // Length of the text before the change, compared in afterTextChanged to tell an added
            // digit from a deletion.
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                if (listener == null) {
                    return;
                }
                // Pasting several digits at once gives a single inputComplete call. A change that
                // keeps the length calls neither method, and clearing an already empty field does
                // nothing.
                if (s.length() > before) {
                    listener.inputComplete();
                } else if (s.length() < before) {
                    listener.deleteContent();
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showDigits() {
        String text = input.getText().toString();
        for (int i = 0; i < COUNT; i++) {
            // With text "42", boxes 0 and 1 show "4" and "2" (or a dot each in password mode), and
            // boxes 2 to 5 are blanked.
            boxes[i].setText(i < text.length() ? (pwdMode ? "\u2022" : text.substring(i, i + 1)) : "");
        }
    }

    public void setPwdMode(boolean pwdMode) {
        this.pwdMode = pwdMode;
        // Redraws at once so the boxes switch between digits and dots without waiting for the next
        // keystroke.
        showDigits();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return input.getText().toString();
    }

    /** The number of digit boxes. */
    public int getEtNumber() {
        return COUNT;
    }

    public void clearInputContent() {
        input.setText("");
    }
}
