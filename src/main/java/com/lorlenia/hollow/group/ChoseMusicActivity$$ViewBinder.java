/*
 * Connects a ChoseMusicActivity to its inflated layout for Butter Knife. bind finds each view by
 * resource id, stores it in the matching field of the target, and attaches click listeners that
 * call the target's handler methods. unbind clears those same fields so the target no longer holds
 * its views. bind must run after the layout is set on the target, because every lookup is required
 * and fails as soon as an id is absent from the layout.
 */
package com.lorlenia.hollow.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.EnterEditText;

// Generated code from Butter Knife. Do not modify!
public class ChoseMusicActivity$$ViewBinder<T extends ChoseMusicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches the source, which is the activity itself since it calls
   * ButterKnife.bind(this). Each quoted description only names the field or method in the error
   * raised when that id is not found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dc, "field 'mLocalNum'");
    // castView casts the found view to the field's declared type, so an id that points at a
    // different widget class fails here at bind time instead of later.
    target.mLocalNum = finder.castView(view, R.id.dc, "field 'mLocalNum'");
    view = finder.findRequiredView(source, R.id.fk, "field 'mCollectNum'");
    target.mCollectNum = finder.castView(view, R.id.fk, "field 'mCollectNum'");
    view = finder.findRequiredView(source, R.id.hc, "field 'mFromLocalTxt'");
    target.mFromLocalTxt = finder.castView(view, R.id.hc, "field 'mFromLocalTxt'");
    view = finder.findRequiredView(source, R.id.he, "field 'mFromCollectTxt'");
    target.mFromCollectTxt = finder.castView(view, R.id.he, "field 'mFromCollectTxt'");
    view = finder.findRequiredView(source, R.id.hg, "field 'mFromShareHistory'");
    target.mFromShareHistory = finder.castView(view, R.id.hg, "field 'mFromShareHistory'");
    // This view is both stored and given a handler, and its field is a plain View, so no cast is
    // needed.
    view = finder.findRequiredView(source, R.id.hf, "field 'mHistoryLayout' and method 'onHistoryClick'");
    target.mHistoryLayout = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hh, "field 'mHistoryNum'");
    target.mHistoryNum = finder.castView(view, R.id.hh, "field 'mHistoryNum'");
    view = finder.findRequiredView(source, R.id.ef, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.ef, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.ek, "field 'mSongName'");
    target.mSongName = finder.castView(view, R.id.ek, "field 'mSongName'");
    view = finder.findRequiredView(source, R.id.eh, "field 'mLinkLayout' and method 'onLinkClick'");
    target.mLinkLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ee, "field 'searchLayout'");
    target.searchLayout = view;
    // From here on the views only get click handlers and are never stored, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.hb, "method 'fromLocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.fromLocal();
      }
    });
    view = finder.findRequiredView(source, R.id.hd, "method 'fromCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.fromCollect();
      }
    });
    view = finder.findRequiredView(source, R.id.el, "method 'fromNetNease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.fromNetNease();
      }
    });
    view = finder.findRequiredView(source, R.id.ei, "method 'fromOtherApps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.fromOtherApps();
      }
    });
    view = finder.findRequiredView(source, R.id.eg, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSearchClick();
      }
    });
  }

  /**
   * Clears each field set in bind; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLocalNum = null;
    target.mCollectNum = null;
    target.mFromLocalTxt = null;
    target.mFromCollectTxt = null;
    target.mFromShareHistory = null;
    target.mHistoryLayout = null;
    target.mHistoryNum = null;
    target.mEditText = null;
    target.mSongName = null;
    target.mLinkLayout = null;
    target.searchLayout = null;
  }
}
