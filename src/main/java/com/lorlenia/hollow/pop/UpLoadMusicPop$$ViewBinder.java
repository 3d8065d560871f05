/*
 * ButterKnife binder for UpLoadMusicPop: bind stores three required views in mMusicSize, mArtist
 * and mShareBtn and sets debouncing click listeners that call onShare and closePop. unbind clears
 * the three fields.
 */
package com.lorlenia.hollow.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class UpLoadMusicPop$$ViewBinder<T extends com.lorlenia.hollow.pop.UpLoadMusicPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mf, "field 'mMusicSize'");
    target.mMusicSize = finder.<TextView>castView(view, R.id.mf, "field 'mMusicSize'");
    view = finder.findRequiredView(source, R.id.ho, "field 'mArtist'");
    target.mArtist = finder.<TextView>castView(view, R.id.ho, "field 'mArtist'");
    // The share button is both a field and a click target, so the one looked-up view is cast into
    // mShareBtn and then given the onShare listener.
    view = finder.findRequiredView(source, R.id.d2, "field 'mShareBtn' and method 'onShare'");
    target.mShareBtn = finder.<Button>castView(view, R.id.d2, "field 'mShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare();
      }
    });
    // The close view is only a click target and is not stored.
    view = finder.findRequiredView(source, R.id.hq, "method 'closePop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePop();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMusicSize = null;
    target.mArtist = null;
    target.mShareBtn = null;
  }
}
