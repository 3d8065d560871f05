/*
 * Draws count dots in a row, one per page. setCount resets the current page to 0 and asks for a
 * new layout, while setCurrentPosition only redraws. onMeasure sizes the view to fit the dots plus
 * padding, and onDraw places them left to right, centred vertically.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorlenia.hollow.util.AppUtils;

/**
 * A row of dots, one a page, with the current page's dot filled.
 */
public class CustomIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted to pixels once, at construction, through AppUtils.dpToPx.
     */
    private final int radius = AppUtils.dpToPx(3);
    private final int gap = AppUtils.dpToPx(8);
    private int count;
    private int current;

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        current = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        current = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 (radius 6 px, gap 16 px): 5 dots give 5·12 + 4·16 = 124 px. No dots
        // give width 0.
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A position outside 0 to count-1 leaves every dot dimmed. Dimmed dots are white at
            // half alpha.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            // Each dot's centre moves one diameter plus one gap to the right, starting from the
            // left padding.
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }
}
