/*
 * Connects a FloatManager to its layout: each required view is looked up by id in source, the
 * poster and group-name views are cast and stored in the target's fields, and four views get
 * debouncing click listeners that forward to the target's handlers. bind has to run before those
 * fields are read, and unbind only nulls the two fields.
 */
package com.lorlenia.hollow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class FloatManager$$ViewBinder<T extends FloatManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.fy, "field 'mPoster' and method 'onPosterClick'");
    target.mPoster = finder.castView(view, R.id.fy, "field 'mPoster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPosterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ca, "field 'mGroupName' and method 'onNameClick'");
    target.mGroupName = finder.castView(view, R.id.ca, "field 'mGroupName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClick();
      }
    });
    // These two ids only carry click handlers, and no field keeps their views.
    view = finder.findRequiredView(source, R.id.i0, "method 'onRootClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
    view = finder.findRequiredView(source, R.id.i1, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPoster = null;
    target.mGroupName = null;
  }
}
