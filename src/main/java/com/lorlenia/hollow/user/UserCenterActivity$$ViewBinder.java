/*
 * Binds the activity's six view fields to views looked up by id in the source, and attaches click
 * handlers for the settings icon, the back icon and the state text. unbind clears the same six
 * fields so the activity stops referring to those views.
 */
package com.lorlenia.hollow.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class UserCenterActivity$$ViewBinder<T extends com.lorlenia.hollow.user.UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a label naming the field, which goes into its error if the id is
    // absent. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.fr, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fr, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.d0, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.d0, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ft, "field 'mSetIcon' and method 'onSetClick'");
    target.mSetIcon = finder.castView(view, R.id.ft, "field 'mSetIcon'");
    // The debouncing listener filters rapid repeated taps, so a quick double tap reaches
    // onSetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetClick();
      }
    });
    view = finder.findRequiredView(source, R.id.e0, "field 'mLeftIcon' and method 'onBack'");
    target.mLeftIcon = finder.castView(view, R.id.e0, "field 'mLeftIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.fs, "field 'mTitleLayout'");
    // mTitleLayout is declared as a plain View, so it is assigned directly without castView.
    target.mTitleLayout = view;
    view = finder.findRequiredView(source, R.id.fu, "field 'mStateText' and method 'onStateTextClick'");
    target.mStateText = finder.castView(view, R.id.fu, "field 'mStateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStateTextClick();
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mSetIcon = null;
    target.mLeftIcon = null;
    target.mTitleLayout = null;
    target.mStateText = null;
  }
}
