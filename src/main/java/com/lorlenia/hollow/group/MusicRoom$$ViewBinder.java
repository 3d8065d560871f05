/*
 * Connects a MusicRoom activity to its layout. bind looks up each required view in the source by
 * id and casts it into the matching field of the target. It also attaches click listeners that
 * call the target's handler methods, and unbind clears the view fields again. The field and method
 * names used here must match the @Bind and @OnClick declarations in MusicRoom, and those members
 * must not be private because this class assigns and calls them directly. bind must run after the
 * layout has been set, or the lookups fail.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MusicRoom$$ViewBinder<T extends MusicRoom> implements ButterKnife.ViewBinder<T> {
  /**
   * One view variable is reused for every lookup. findRequiredView throws when an id is missing
   * from the source, and castView throws when the view is not of the field's type; the quoted
   * description names the field or method in that error. Views bound to both a field and a
   * handler, such as the title, get the cast and the listener from the same lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dy, "field 'mKeyboardLayout'");
    target.mKeyboardLayout = finder.castView(view, R.id.dy, "field 'mKeyboardLayout'");
    view = finder.findRequiredView(source, R.id.b6, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = finder.castView(view, R.id.b6, "field 'mTitle'");
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // re-enabled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.e1, "field 'mSecondTitle' and method 'onSecondTitleClick'");
    target.mSecondTitle = finder.castView(view, R.id.e1, "field 'mSecondTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSecondTitleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ed, "field 'mMemStub'");
    target.mMemStub = finder.castView(view, R.id.ed, "field 'mMemStub'");
    view = finder.findRequiredView(source, R.id.e2, "field 'mRightIcon' and method 'onRightIconClick'");
    target.mRightIcon = finder.castView(view, R.id.e2, "field 'mRightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.e5, "field 'mMusicArea'");
    target.mMusicArea = finder.castView(view, R.id.e5, "field 'mMusicArea'");
    view = finder.findRequiredView(source, R.id.e7, "field 'mSongAreaLayout'");
    target.mSongAreaLayout = finder.castView(view, R.id.e7, "field 'mSongAreaLayout'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.e4, "field 'mRecyclerParent'");
    target.mRecyclerParent = finder.castView(view, R.id.e4, "field 'mRecyclerParent'");
    view = finder.findRequiredView(source, R.id.ct, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.ct, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.e_, "field 'mPraiseView'");
    target.mPraiseView = finder.castView(view, R.id.e_, "field 'mPraiseView'");
    view = finder.findRequiredView(source, R.id.e8, "field 'mPeriscopePraise'");
    target.mPeriscopePraise = finder.castView(view, R.id.e8, "field 'mPeriscopePraise'");
    view = finder.findRequiredView(source, R.id.e9, "field 'mPeriscopeStep'");
    target.mPeriscopeStep = finder.castView(view, R.id.e9, "field 'mPeriscopeStep'");
    view = finder.findRequiredView(source, R.id.di, "field 'mStubNetError'");
    target.mStubNetError = finder.castView(view, R.id.di, "field 'mStubNetError'");
    // The next six ids carry only click handlers and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.e0, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dz, "method 'onTitleBarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleBarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.e3, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ec, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.eb, "method 'onWaitIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWaitIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ea, "method 'playMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playMusic();
      }
    });
  }

  /**
   * Sets all fourteen view fields back to null so the activity stops holding the views; the click
   * listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mKeyboardLayout = null;
    target.mTitle = null;
    target.mSecondTitle = null;
    target.mMemStub = null;
    target.mRightIcon = null;
    target.mMusicArea = null;
    target.mSongAreaLayout = null;
    target.mRecyclerView = null;
    target.mRecyclerParent = null;
    target.mEditText = null;
    target.mPraiseView = null;
    target.mPeriscopePraise = null;
    target.mPeriscopeStep = null;
    target.mStubNetError = null;
  }
}
