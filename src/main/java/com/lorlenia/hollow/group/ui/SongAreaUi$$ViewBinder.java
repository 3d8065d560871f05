/*
 * Connects SongAreaUi to its layout through ButterKnife. bind looks up each resource id under the
 * source, stores the view in the matching field, casting it where the field has a view type, and
 * attaches a DebouncingOnClickListener for each click method. unbind clears the same fields. The
 * ids and method names here must match the @Bind and @OnClick annotations in SongAreaUi, so a
 * change on one side needs the same change on the other.
 */
package com.lorlenia.hollow.group.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.CircleImageView;

public class SongAreaUi$$ViewBinder<T extends SongAreaUi> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout; the description string names the
   * field and the method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused so that each looked-up view can both fill the field and receive the
    // click listener.
    View view;
    view = finder.findRequiredView(source, R.id.lc, "field 'mPoster0' and method 'onPoster0Click'");
    target.mPoster0 = finder.castView(view, R.id.lc, "field 'mPoster0'");
    // The debouncing listener drops repeated clicks that arrive in quick succession; the handler
    // itself takes no argument, so the clicked view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPoster0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.le, "field 'mPoster1' and method 'onPoster1Click'");
    target.mPoster1 = finder.castView(view, R.id.le, "field 'mPoster1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPoster1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.lg, "field 'mPoster2' and method 'onPoster2Click'");
    target.mPoster2 = finder.castView(view, R.id.lg, "field 'mPoster2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPoster2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.li, "field 'mPoster3' and method 'onPoster3Click'");
    target.mPoster3 = finder.castView(view, R.id.li, "field 'mPoster3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPoster3Click();
      }
    });
    view = finder.findRequiredView(source, R.id.lm, "field 'mPoster4' and method 'onPoster4Click'");
    target.mPoster4 = finder.castView(view, R.id.lm, "field 'mPoster4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPoster4Click();
      }
    });
    // The plus icons are plain View fields, so they are stored without a cast.
    target.mPlus0Icon = finder.findRequiredView(source, R.id.ld, "field 'mPlus0Icon'");
    target.mPlus1Icon = finder.findRequiredView(source, R.id.lf, "field 'mPlus1Icon'");
    target.mPlus2Icon = finder.findRequiredView(source, R.id.lh, "field 'mPlus2Icon'");
    target.mPlus3Icon = finder.findRequiredView(source, R.id.lj, "field 'mPlus3Icon'");
    target.mPlus4Icon = finder.findRequiredView(source, R.id.ln, "field 'mPlus4Icon'");
    // castView converts to the field's declared type; a layout view of a different type fails here
    // instead of at first use.
    target.mSharerName = finder.castView(finder.findRequiredView(source, R.id.ht, "field 'mSharerName'"), R.id.ht, "field 'mSharerName'");
    target.mThisSongName = finder.castView(finder.findRequiredView(source, R.id.ek, "field 'mThisSongName'"), R.id.ek, "field 'mThisSongName'");
    target.mSongFrom = finder.castView(finder.findRequiredView(source, R.id.ls, "field 'mSongFrom'"), R.id.ls, "field 'mSongFrom'");
    target.mFromIcon = finder.castView(finder.findRequiredView(source, R.id.lr, "field 'mFromIcon'"), R.id.lr, "field 'mFromIcon'");
    view = finder.findRequiredView(source, R.id.h9, "field 'mCollect' and method 'onCollectClick'");
    target.mCollect = finder.castView(view, R.id.h9, "field 'mCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectClick();
      }
    });
    target.mNoSongLayout = finder.findRequiredView(source, R.id.lt, "field 'mNoSongLayout'");
    target.mSongAreaLayout = finder.findRequiredView(source, R.id.lb, "field 'mSongAreaLayout'");
    target.mSongCount = finder.castView(finder.findRequiredView(source, R.id.ll, "field 'mSongCount'"), R.id.ll, "field 'mSongCount'");
    target.mNumShadow = finder.findRequiredView(source, R.id.lk, "field 'mNumShadow'");
    // The f5 and lu views are bound only for clicks and get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.f5, "method 'onShareHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.lu, "method 'onShareMusicClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareMusicClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.mPoster0 = null;
    target.mPoster1 = null;
    target.mPoster2 = null;
    target.mPoster3 = null;
    target.mPoster4 = null;
    target.mPlus0Icon = null;
    target.mPlus1Icon = null;
    target.mPlus2Icon = null;
    target.mPlus3Icon = null;
    target.mPlus4Icon = null;
    target.mSharerName = null;
    target.mThisSongName = null;
    target.mSongFrom = null;
    target.mFromIcon = null;
    target.mCollect = null;
    target.mNoSongLayout = null;
    target.mSongAreaLayout = null;
    target.mSongCount = null;
    target.mNumShadow = null;
  }
}
