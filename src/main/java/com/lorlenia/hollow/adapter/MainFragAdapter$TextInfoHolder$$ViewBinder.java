/*
 * Binds the greeting row: the name and first info line are found by id, cast to TextView and
 * stored. The second info line is also stored and given a DebouncingOnClickListener that calls
 * onInfoClick, ignoring rapid repeat taps. A missing view fails bind with the quoted description.
 * unbind nulls the three fields, while the listener stays on the view itself.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MainFragAdapter$TextInfoHolder$$ViewBinder<T extends MainFragAdapter.TextInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fw, "field 'name'");
    target.name = finder.castView(view, R.id.fw, "field 'name'");
    view = finder.findRequiredView(source, R.id.lx, "field 'infoFirst'");
    target.infoFirst = finder.castView(view, R.id.lx, "field 'infoFirst'");
    view = finder.findRequiredView(source, R.id.ly, "field 'infoSecond' and method 'onInfoClick'");
    target.infoSecond = finder.castView(view, R.id.ly, "field 'infoSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInfoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.infoFirst = null;
    target.infoSecond = null;
  }
}
