/*
 * Wraps ViewPager with a main-looper Handler that re-posts switchTask every SWITCH_INTERVAL
 * milliseconds. scheduleSwitch is the only place that posts it, and it first removes any pending
 * post, so at most one is ever queued. Attaching, setAutoStartSwitch and lifting a finger all go
 * through scheduleSwitch, while a finger going down and detaching only remove the post. The
 * constructor swaps in a DurationScroller by reflection and forwards each page selection to the
 * PageSelectedListener.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A banner pager: its pages slide with DurationScroller, it can move on to the next page by
 * itself every few seconds, and it reports the selected page to its PageSelectedListener.
 */
public class CustomViewPager extends ViewPager {

    public interface PageSelectedListener {
        void onPageSelected(CustomViewPager customViewPager, int position);
    }

    /**
     * Milliseconds between automatic switches: the first page change comes 4000 ms after
     * scheduling, then one every 4000 ms while nothing reschedules it.
     */
    private static final long SWITCH_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PageSelectedListener pageSelectedListener;
    private int viewCount;
    private boolean autoSwitch;

    /**
     * Advances one page with smooth scrolling only when auto switching is on and there are at
     * least two pages. It always reschedules itself, so the chain keeps ticking even while the
     * adapter is missing or has a single page.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (autoSwitch && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleSwitch();
        }
    };

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replaces the pager's private mScroller field so that smooth scrolls take 800 ms. If
            // the field cannot be found or set, the exception is swallowed and the page-change
            // listener below is still added.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            DurationScroller durationScroller = new DurationScroller(context, new DecelerateInterpolator());
            durationScroller.setDuration(800);
            scroller.set(this, durationScroller);
        } catch (Exception e) {
            // The pager keeps its own scroller.
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(CustomViewPager.this, position);
                }
            }
        });
    }

    public void setCustomPageChangeListener(PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /** The number of real pages behind the adapter's repeated positions. */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setAutoStartSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        scheduleSwitch();
    }

    /**
     * Because it posts only while attached, a call made before attachment posts nothing, and
     * onAttachedToWindow posts the task later.
     */
    private void scheduleSwitch() {
        handler.removeCallbacks(switchTask);
        if (autoSwitch && isAttachedToWindow()) {
            handler.postDelayed(switchTask, SWITCH_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the automatic switch until it is lifted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(switchTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
