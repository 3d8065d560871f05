/*
 * Binds a ShareMusicToGroupAdapter.FollowGroupHolder: it finds two text views by id, and finds a
 * root view that is both stored in groupRoot and wired to onGroupClick through a debouncing
 * listener. unbind sets all three fields to null.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class ShareMusicToGroupAdapter$FollowGroupHolder$$ViewBinder<T extends ShareMusicToGroupAdapter.FollowGroupHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.groupStyle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc,
        "field 'groupStyle'"), R.id.cc, "field 'groupStyle'");
    target.groupName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ca,
        "field 'groupName'"), R.id.ca, "field 'groupName'");
    view = (View) finder.findRequiredView(source, R.id.l5, "field 'groupRoot' and method 'onGroupClick'");
    // groupRoot has to be stored because onGroupClick reads the clicked group from this view's
    // tag.
    target.groupRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGroupClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.groupStyle = null;
    target.groupName = null;
    target.groupRoot = null;
  }
}
