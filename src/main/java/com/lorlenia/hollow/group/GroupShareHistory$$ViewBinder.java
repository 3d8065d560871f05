/*
 * Connects the recycler, swipe-refresh layout and progress bar of the group share history screen
 * to the fields of a GroupShareHistory. Each view is required and cast to its field type, and
 * unbind sets the three fields back to null.
 */
package com.lorlenia.hollow.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class GroupShareHistory$$ViewBinder<T extends GroupShareHistory> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A view whose id is present but whose type differs fails in castView with the field
        // description.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.d4, "field 'mRecyclerView'"), R.id.d4, "field 'mRecyclerView'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.d0, "field 'mRefreshLayout'"), R.id.d0, "field 'mRefreshLayout'");
        target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.d5, "field 'mProgressBar'"), R.id.d5, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressBar = null;
    }
}
