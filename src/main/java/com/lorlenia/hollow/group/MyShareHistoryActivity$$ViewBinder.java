/*
 * Binds the recycler of the personal share history screen to MyShareHistoryActivity.mRecyclerView,
 * failing if R.id.dx is missing or not a RecyclerView, and clears that field on unbind.
 */
package com.lorlenia.hollow.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MyShareHistoryActivity$$ViewBinder<T extends MyShareHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.dx, "field 'mRecyclerView'"), R.id.dx, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
