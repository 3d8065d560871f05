/*
 * Compound field that inflates a fixed layout holding a text input and a tappable text view.
 * Callers can wire the view's click, show text on it while disabling it, or restore its default
 * label and enable it.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenia.hollow.R;

public class PasswordEdit extends FrameLayout {
    public EditText editText;
    private TextView getCodeButton;

    public PasswordEdit(Context context) {
        this(context, null);
    }

    public PasswordEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated only once. Every other
     * method needs the views found in initView.
     */
    public PasswordEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.d_, this, true);
        editText = (EditText) findViewById(R.id.k5);
        getCodeButton = (TextView) findViewById(R.id.k6);
    }

    public void resetGetCodeButton() {
        getCodeButton.setText(R.string.bu);
        getCodeButton.setEnabled(true);
    }

    public void setCodeText(String text) {
        getCodeButton.setText(text);
        getCodeButton.setEnabled(false);
    }

    public void setGetCodeClickListener(View.OnClickListener listener) {
        getCodeButton.setOnClickListener(listener);
    }
}
