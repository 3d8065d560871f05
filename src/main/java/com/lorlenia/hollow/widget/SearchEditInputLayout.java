/*
 * Wraps an EnterEditText with a search icon and a delete button, styled from EditInputLayout
 * attributes. The constructor reads the attributes first, and initViews applies them after
 * inflating the layout and binding the views. The delete button shows only while there is text,
 * and the icon's selected state follows the field's focus.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;

public class SearchEditInputLayout extends FrameLayout {

    private int textColor;

    private int hintColor;

    private String hintText;

    private int backgroundRes;

    @Bind(R.id.hz)
    EnterEditText mEditText;

    @Bind(R.id.cu)
    ImageView mDelete;

    @Bind(R.id.eg)
    ImageView mSearchIcon;

    public SearchEditInputLayout(Context context) {
        this(context, null);
    }

    public SearchEditInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.EditInputLayout);
        // Both colors fall back to R.color.k when the attribute is absent, and hintText is null
        // when no hint is given.
        textColor = array.getColor(0, getResources().getColor(R.color.k));
        hintColor = array.getColor(1, getResources().getColor(R.color.k));
        hintText = array.getString(2);
        // A value of 0 means no attribute was given, and initViews then keeps the layout's own
        // background.
        backgroundRes = array.getResourceId(3, 0);
        array.recycle();

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dh, this, true);
        ButterKnife.bind(this);
        mSearchIcon.setSelected(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility only changes on text edits, so until the first edit the delete button
                // keeps whatever the layout gives it.
                if (editable.length() > 0) {
                    mDelete.setVisibility(VISIBLE);
                } else {
                    mDelete.setVisibility(GONE);
                }
            }
        });
        mEditText.setTextColor(textColor);
        mEditText.setHint(hintText);
        mEditText.setHintTextColor(hintColor);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        // Set directly because the focus listener is attached only after requestFocus, so it would
        // miss this first focus.
        mSearchIcon.setSelected(true);
        if (backgroundRes > 0)
            mEditText.setBackgroundResource(backgroundRes);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSearchIcon.setSelected(true);
                } else {
                    mSearchIcon.setSelected(false);
                }
            }
        });
    }

    public String getEditTextStr() {
        return mEditText.getText().toString();
    }

    public EnterEditText getEnterEditText() {
        return mEditText;
    }

    @OnClick(R.id.cu)
    void onDelete() {
        // Clearing the text fires the watcher, which hides the delete button.
        mEditText.setText("");
    }
}
