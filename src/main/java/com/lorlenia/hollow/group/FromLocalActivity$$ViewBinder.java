package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

/**
 * ButterKnife binder for FromLocalActivity. mNoMusicLayout is kept as a plain View without a cast.
 * The download view gets only a debounced click handler and no field.
 */
public class FromLocalActivity$$ViewBinder<T extends com.lorlenia.hollow.group.FromLocalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dc, "field 'mLocalNum'");
    target.mLocalNum = finder.castView(view, R.id.dc, "field 'mLocalNum'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.dd, "field 'mNoMusicLayout'");
    target.mNoMusicLayout = view;
    view = finder.findRequiredView(source, R.id.de, "method 'toDownLoad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toDownLoad();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the bound fields are cleared. The click listener on the download view is left in place.
    target.mLocalNum = null;
    target.mRecyclerView = null;
    target.mNoMusicLayout = null;
  }
}
