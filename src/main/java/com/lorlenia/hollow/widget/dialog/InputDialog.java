/*
 * A full-screen popup that shows an EditText over an anchor view and opens the soft keyboard. It
 * dismisses itself when the keyboard closes or the keyboard layout is tapped, and on any dismissal
 * passes the current text to the registered InputListener. Callers may call setText, setMaxLength,
 * adjustToAnchor and setListener before show().
 */
package com.lorlenia.hollow.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.KeyboardLayout;

public class InputDialog extends PopupWindow {

    private View anchorView;

    @Bind(R.id.mj)
    KeyboardLayout mKeyboardLayout;

    @Bind(R.id.mk)
    EditText mEditText;

    public InputDialog(Context context, View anchorView) {
        super(context, null, 0, R.style.fy);
        this.anchorView = anchorView;
        // Focusable is needed so that the popup's EditText can take keyboard input.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(0);

        View view = LayoutInflater.from(context).inflate(R.layout.e8, null);
        // Binding has to come before the listener setup below, because mKeyboardLayout is null
        // until bound.
        ButterKnife.bind(this, view);
        setContentView(view);
        // Resizing the window for the keyboard is what lets KeyboardLayout see its size change and
        // report open and closed states.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mKeyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean isOpen) {
                if (!isOpen) {
                    InputDialog.this.dismiss();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // listener may be null; dismissal then reports nothing.
                if (listener != null) {
                    listener.onInputDismissed(InputDialog.this, mEditText.getText().toString());
                }
            }
        });
    }

    public void show() {
        mEditText.requestFocus();
        AppUtils.toggleKeyboard();
        // showAsDropDown places the popup below the anchor; the negative offset lifts it by the
        // anchor height plus 44dp. For example, a 100px anchor at density 2 gives −188px, which
        // puts the popup's top 88px above the anchor's top.
        showAsDropDown(anchorView, 0, -(anchorView.getHeight() + AppUtils.dpToPx(44)));
    }

    public void setMaxLength(int length) {
        // Replaces any existing input filters with this single length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Sizes the EditText to the given view and sets its top margin to the view's screen y minus
     * the status bar height; the cast assumes the EditText sits in a RelativeLayout.
     */
    public void adjustToAnchor(View view) {
        int[] xy = new int[2];

        view.getLocationOnScreen(xy);
        Logger.log("xlg", "x = " + xy[0]);
        Logger.log("xlg", "y = " + xy[1]);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();

        if (view != null) {
            params.width  = view.getWidth();
            params.height = view.getHeight();
            params.topMargin = xy[1] - AppEnvironment.statusBarHeight;
            mEditText.setLayoutParams(params);
        }
    }

    public interface InputListener {
        void onInputDismissed(InputDialog dialog, String inputStr);
    }

    public InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        // Null or empty text leaves the field as it is; otherwise the cursor goes to the end of
        // the new text.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }

    }

    @OnClick(R.id.mj)
    void onDismissClick() {
        dismiss();
    }
}
