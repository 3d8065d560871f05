/*
 * Looks up the view with id c8 in the source, casts it to a RecyclerView and stores it in the
 * activity's mRecyclerView; unbind sets that field back to null. findRequiredView fails when c8 is
 * absent, so the layout must contain it.
 */
package com.lorlenia.hollow.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class CollectSongActivity$$ViewBinder<T extends CollectSongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.c8, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
