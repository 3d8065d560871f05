/*
 * A Scroller that ignores any duration the caller passes in. Both startScroll overloads use the
 * stored duration, which is 2000 ms unless setDuration changed it. setDuration therefore has to be
 * called before a scroll starts to affect that scroll.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 2000;

    public DurationScroller (Context context, Interpolator interpolator) {
        super (context, interpolator);
    }

    public void setDuration (int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll (int startX, int startY, int dx, int dy) {
        super.startScroll (startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll (int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the field, so callers passing their own
        // value still get this.duration.
        super.startScroll (startX, startY, dx, dy, this.duration);
    }
}
