/*
 * A clickable text span drawn in its own color without underline; a click only schedules a redraw
 * of the view.
 */
package com.lorlenia.hollow.widget.link;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    public static final int DEFAULT_LINK_COLOR = Color.parseColor("#66BBF8");

    /**
     * Starts at the default color; setColor replaces it for this span only.
     */
    private int color = DEFAULT_LINK_COLOR;

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public void onClick(View widget) {
        // postInvalidate can be called off the UI thread.
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the link color and underline that the base class would apply to the paint.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }


}
