/*
 * Wires a ClipSharePop to its inflated layout. bind looks up each required view by id, stores the
 * three text views in the target's fields, and attaches click listeners that call onCollect,
 * onShare and onBgClick. unbind clears only the fields.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class ClipSharePop$$ViewBinder<T extends ClipSharePop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field or method when the
    // id is absent from source, so a layout without any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.hn, "field 'mMusicUrl'");
    target.mMusicUrl = finder.castView(view, R.id.hn, "field 'mMusicUrl'");
    view = finder.findRequiredView(source, R.id.ho, "field 'mArtist'");
    target.mArtist = finder.castView(view, R.id.ho, "field 'mArtist'");
    view = finder.findRequiredView(source, R.id.hp, "field 'mCollectBtn' and method 'onCollect'");
    target.mCollectBtn = finder.castView(view, R.id.hp, "field 'mCollectBtn'");
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a fast double tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCollect();
      }
    });
    view = finder.findRequiredView(source, R.id.d2, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.hq, "method 'onBgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBgClick();
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mMusicUrl = null;
    target.mArtist = null;
    target.mCollectBtn = null;
  }
}
