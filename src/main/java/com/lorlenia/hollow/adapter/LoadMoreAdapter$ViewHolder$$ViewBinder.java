/*
 * A ButterKnife binder that sets a LoadMoreAdapter.ViewHolder's progressBar and textView to views
 * found by id in the holder's item view, and sets them back to null in unbind.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class LoadMoreAdapter$ViewHolder$$ViewBinder<T extends LoadMoreAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails, citing the quoted field description, when the id is absent, and
    // castView fails when the view found is not a ProgressBar.
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.j9,
        "field 'progressBar'"), R.id.j9, "field 'progressBar'");
    target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.j_,
        "field 'textView'"), R.id.j_, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.textView = null;
  }
}
