/*
 * ButterKnife binder for ShareSongPop: bind looks up six required views, casts each to its field's
 * type and stores it, then attaches debouncing click listeners that call closePop, onShare and
 * onCollect. unbind clears only the six fields.
 */
package com.lorlenia.hollow.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class ShareSongPop$$ViewBinder<T extends com.lorlenia.hollow.pop.ShareSongPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fy, "field 'mPoster'");
    // castView fails if the view found is not of the field's type, so the layout's widget types
    // must match these declarations.
    target.mPoster = finder.<ImageView>castView(view, R.id.fy, "field 'mPoster'");
    view = finder.findRequiredView(source, R.id.il, "field 'mSongName'");
    target.mSongName = finder.<TextView>castView(view, R.id.il, "field 'mSongName'");
    view = finder.findRequiredView(source, R.id.ie, "field 'mArtist'");
    target.mArtist = finder.<TextView>castView(view, R.id.ie, "field 'mArtist'");
    view = finder.findRequiredView(source, R.id.ca, "field 'mGroupName'");
    target.mGroupName = finder.<TextView>castView(view, R.id.ca, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.l9, "field 'mCollectText'");
    target.mCollectText = finder.<TextView>castView(view, R.id.l9, "field 'mCollectText'");
    view = finder.findRequiredView(source, R.id.l7, "field 'mShareTo'");
    target.mShareTo = finder.<TextView>castView(view, R.id.l7, "field 'mShareTo'");
    // These three click targets are not stored in fields, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.hq, "method 'closePop'");
    // Each listener ignores clicks that arrive while one is already being handled, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePop();
      }
    });
    view = finder.findRequiredView(source, R.id.fl, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.l8, "method 'onCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollect();
      }
    });
  }

  /**
   * The listeners stay attached to their views after unbind.
   */
  @Override public void unbind(T target) {
    target.mPoster = null;
    target.mSongName = null;
    target.mArtist = null;
    target.mGroupName = null;
    target.mCollectText = null;
    target.mShareTo = null;
  }
}
