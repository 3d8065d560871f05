/*
 * Relative layout that reads an optional maximum height in pixels from its attributes and, after
 * each layout pass, compares the laid-out height against it.
 */
package com.lorlenia.hollow.widget;

import com.lorlenia.hollow.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorlenia.hollow.util.Logger;

public class MaxRelativeLayout extends RelativeLayout {

    private int maxHeight;

    public MaxRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeight, defStyle, 0);
        // Index 0 of R.styleable.MaxHeight defaults to 0, which turns the cap off, because
        // onLayout only checks positive values.
        maxHeight = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (maxHeight > 0) {
            int height = getHeight();
            Logger.log("xxxx", "height = " + height);
            // When the height is over the limit, e.g. 900 against 600, the measured dimension is
            // set from exact specs built from the current width and maxHeight.
            if (height > maxHeight) {
                Logger.log("xxxx", "设置 = " + maxHeight);
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec
                        .makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
