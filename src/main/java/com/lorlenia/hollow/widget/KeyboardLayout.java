/*
 * Infers whether the soft keyboard is up from changes in this layout's height, and reports the
 * inferred state to a registered listener on each resize; nothing is reported until a listener is
 * set.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorlenia.hollow.util.Logger;

public class KeyboardLayout extends RelativeLayout {

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean showKeyboard = false;

    public boolean isKeyboardShown() {
        return showKeyboard;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing pass, where the old sizes are 0, so only real resizes count.
        if (listener != null && oldw != 0 && oldh != 0) {
            // A drop of more than 150 px, e.g. 1800 to 1000, marks the keyboard as shown, and a
            // rise of more than 150 px marks it as hidden; smaller changes keep the current state.
            if (oldh - h > 150)
                showKeyboard = true;//显示软键盘
            else if (h < oldh && showKeyboard)
                showKeyboard = true;
            else if (h - oldh > 150)
                showKeyboard = false;
            else if (h > oldh && showKeyboard)
                showKeyboard = true;
            listener.onKeyboardStateChanged(showKeyboard);
            Logger.log("KeyboardLayoutTAG", "mShowKeyboard-----      " + showKeyboard);
        }
    }

    public interface OnSizeChangedListener {
        void onKeyboardStateChanged(boolean shown);
    }

    private OnSizeChangedListener listener;

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }
}
