/*
 * A ButterKnife binder for ShareMusicToGroupAdapter.CurrentGroupHolder that sets groupName and
 * poster from required views by id. It also makes the view with id R.id.ja call onLocalGroupClick
 * when clicked, and unbind clears the two fields.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class ShareMusicToGroupAdapter$CurrentGroupHolder$$ViewBinder<T extends ShareMusicToGroupAdapter.CurrentGroupHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.groupName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ca,
        "field 'groupName'"), R.id.ca, "field 'groupName'");
    target.poster = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ij,
        "field 'poster'"), R.id.ij, "field 'poster'");
    // The clickable view is found only to attach the listener and is not stored in a field, so
    // unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.ja, "method 'onLocalGroupClick'");
    // DebouncingOnClickListener drops repeat clicks until a runnable it posts enables clicks
    // again, so a burst of taps gives one onLocalGroupClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocalGroupClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.groupName = null;
    target.poster = null;
  }
}
