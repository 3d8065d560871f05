/*
 * The list installs its own scroll listener through super.setOnScrollListener. The overridden
 * setOnScrollListener only stores a caller's listener, which the internal one forwards to before
 * it calls updatePinnedView. updatePinnedView picks the section row for the first visible position
 * and builds and lays out its copy in pinnedView. dispatchDraw then draws that copy over the rows,
 * and dispatchTouchEvent routes touches in its band to it. pinnedView and pinnedPosition are
 * shared by these methods and are reset together when no copy is needed.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows stay pinned at the top: when a row of a pinned view type has
 * scrolled past the top, a copy of it is drawn there, with a thin shadow under it, and takes the
 * touches that land on it.
 */
public class PinnedSectionListView extends ListView {

    /** Told by the adapter which of its view types are pinned sections. */
    public interface PinnedSectionChecker {
        boolean isPinnedViewType(int type);
    }

    private View pinnedView;
    /**
     * Adapter position of the row pinnedView was made from, or -1 while there is none.
     */
    private int pinnedPosition = -1;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x55000000, 0x00000000});
    private OnScrollListener userScrollListener;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
                updatePinnedView(first);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is stored rather than passed to super, so the internal listener that keeps
        // the pinned copy up to date is never replaced.
        userScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /** Whether this view is the pinned copy drawn at the top. */
    public boolean isPinnedView(View view) {
        return view != null && view == pinnedView;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Adapters that do not implement PinnedSectionChecker never pin anything.
        return adapter instanceof PinnedSectionChecker
                && ((PinnedSectionChecker) adapter).isPinnedViewType(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int first) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        if (adapter != null && getChildCount() > 0) {
            // Searches backwards from the first visible position, clamped to the last item, for
            // the nearest row of a pinned type. Example: with rows 0 and 3 pinned and first at 5,
            // section becomes 3. The loop runs only while the list has children, so getChildAt(0)
            // below is not null whenever a section is found.
            for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
                if (isPinned(adapter, i)) {
                    section = i;
                    break;
                }
            }
        }
        // A section row that is still fully in place needs no copy.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The adapter is asked again only when the section changes, and the old copy is passed to
        // it as the view to reuse.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The copy is measured at the list's content width with free height and laid out from the
        // top; its height sets the band that drawing and touch handling use.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(getPaddingLeft(), 0, getPaddingLeft() + width, pinnedView.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the copy covers whatever has scrolled under it; the shadow is
        // an 8-pixel gradient just below its bottom edge.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawChild(canvas, pinnedView, getDrawingTime());
            if (shadowVisible) {
                shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 8);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pinnedView != null && event.getY() >= getPaddingTop()
                && event.getY() < getPaddingTop() + pinnedView.getHeight()) {
            // A copy of the event is shifted into the pinned view's coordinates, leaving the
            // original unchanged for the list, and is recycled right after use. If the pinned view
            // does not handle the touch, the list gets it as usual.
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(-getPaddingLeft(), -getPaddingTop());
            boolean handled = pinnedView.dispatchTouchEvent(local);
            local.recycle();
            if (handled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
