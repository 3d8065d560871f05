/*
 * Connects a DisCitizenHolder to its row view. bind looks up the list view and the refresh button
 * in source, stores the list in listView and sends refresh taps to onRefreshClick. unbind clears
 * only listView, and the click listener stays on the button.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class HotGroupAdapter$DisCitizenHolder$$ViewBinder<T extends HotGroupAdapter.DisCitizenHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hx, "field 'listView'");
        target.listView = finder.castView(view, R.id.hx, "field 'listView'");
        view = finder.findRequiredView(source, R.id.hy, "method 'onRefreshClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
