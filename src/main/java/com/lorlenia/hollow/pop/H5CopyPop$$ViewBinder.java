/*
 * Connects an H5CopyPop to its layout. bind finds each required view, stores five of them in the
 * target's fields, and sets debounced click listeners so the share button calls onShare and the
 * background calls onBgClick. unbind clears the five fields.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class H5CopyPop$$ViewBinder<T extends H5CopyPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hn, "field 'mMusicUrl'");
    target.mMusicUrl = finder.castView(view, R.id.hn, "field 'mMusicUrl'");
    view = finder.findRequiredView(source, R.id.ho, "field 'mArtist'");
    target.mArtist = finder.castView(view, R.id.ho, "field 'mArtist'");
    // One lookup serves both the mBtn field and the onShare listener, so this view must be
    // castable to the field's Button type or castView throws.
    view = finder.findRequiredView(source, R.id.d2, "field 'mBtn' and method 'onShare'");
    target.mBtn = finder.castView(view, R.id.d2, "field 'mBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.iw, "field 'mCollectLayout'");
    // mCollectLayout is declared as a plain View, so it is stored without a castView call.
    target.mCollectLayout = view;
    view = finder.findRequiredView(source, R.id.ix, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.ix, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.hq, "method 'onBgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBgClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMusicUrl = null;
    target.mArtist = null;
    target.mBtn = null;
    target.mCollectLayout = null;
    target.mCheckBox = null;
  }
}
