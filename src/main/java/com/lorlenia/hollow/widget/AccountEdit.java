/*
 * Builds a single-line EditText in code and fills the frame with it. editText and accountInput
 * hold the same object, so text, listeners or focus set through either name apply to both.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The account field beside PasswordEdit: one input, public under both names its callers read.
 */
public class AccountEdit extends FrameLayout {
    public EditText editText;
    public EditText accountInput;

    public AccountEdit(Context context) {
        // Each shorter constructor forwards to the three-argument one, where the input is built.
        this(context, null);
    }

    public AccountEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context);
        editText.setSingleLine();
        accountInput = editText;
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
