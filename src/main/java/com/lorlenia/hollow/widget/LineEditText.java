package com.lorlenia.hollow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorlenia.hollow.R;

/**
 * An EditText with a transparent background and a solid bar of lineColor drawn along its bottom
 * edge.
 */
public class LineEditText extends EditText {

    private int lineHeight;
    private int lineColor;
    private RectF underlineRect;
    private Paint paint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
        // Indexes 0 and 1 are positions in R.styleable.LineEditText, so reordering that
        // array swaps which value each read returns. The line height defaults to 1 px.
        lineColor = attributes.getColor(0, context.getResources().getColor(R.color.at));
        lineHeight = attributes.getDimensionPixelSize(1, 1);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        setBackgroundColor(Color.TRANSPARENT);
        underlineRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the bar sits on top of the text.
        canvas.drawRect(underlineRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bar's bounds use the measured size, e.g. a 48 px height and a 2 px line give top 46
        // and bottom 48.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        underlineRect.left = 0;
        underlineRect.top = height - lineHeight;
        underlineRect.right = width;
        underlineRect.bottom = height;
    }
}
