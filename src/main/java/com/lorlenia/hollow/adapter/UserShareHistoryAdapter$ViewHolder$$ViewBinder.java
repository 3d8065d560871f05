/*
 * A ButterKnife binder that sets UserShareHistoryAdapter.ViewHolder's title, time and indexLine to
 * required views found in a row's item view, and sets them to null in unbind.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class UserShareHistoryAdapter$ViewHolder$$ViewBinder<T extends UserShareHistoryAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mg,
        "field 'title'"), R.id.mg, "field 'title'");
    target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hw,
        "field 'time'"), R.id.hw, "field 'time'");
    // indexLine is kept as a plain View, so it skips the castView step used for the text fields.
    target.indexLine = (View) finder.findRequiredView(source, R.id.jz, "field 'indexLine'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.indexLine = null;
  }
}
