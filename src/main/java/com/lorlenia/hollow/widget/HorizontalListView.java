/*
 * Rebuilds the whole row whenever setAdapter is called or the adapter reports a change or an
 * invalidation, so the children always match the adapter's current count.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the views its adapter makes, one for each item, remade when the adapter's data
 * changes.
 */
public class HorizontalListView extends LinearLayout {
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the previous adapter stops its later changes from refilling this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        // Every fill drops all children and asks the adapter for new views, passing null as the
        // view to reuse, so no view is recycled; a null adapter leaves the row empty.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
