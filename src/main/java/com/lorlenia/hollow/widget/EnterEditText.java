/*
 * Turns the editor actions of a single-line EditText into one callback. The OnEditorActionListener
 * set in the constructor checks the action id or a raw enter key-down and, when a listener is set,
 * passes it the current text and consumes the action.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A single-line field that tells its EnterListener the text when the keyboard's enter, send,
 * search or done key is pressed.
 */
public class EnterEditText extends EditText {

    public interface EnterListener {
        void onEnter(String value);
    }

    private EnterListener enterListener;

    public EnterEditText(Context context) {
        this(context, null);
    }

    public EnterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Single-line mode makes the enter key act as an editor action instead of inserting a new
        // line.
        setSingleLine();
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter press counts only on its key-down, so one press reports once;
                // other actions, such as next, are not counted.
                boolean enter = actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (enter && enterListener != null) {
                    enterListener.onEnter(getText().toString());
                    return true;
                }
                // Returning false when no listener is set, or for any other action, leaves the
                // default editor handling in place.
                return false;
            }
        });
    }

    public void setEnterClickListener(EnterListener listener) {
        this.enterListener = listener;
    }
}
