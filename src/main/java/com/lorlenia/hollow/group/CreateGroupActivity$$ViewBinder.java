/*
 * Butter Knife binder for CreateGroupActivity. bind looks up each required view, stores it in the
 * target's field, and uses debouncing listeners to send clicks on the name row, style row, create
 * button and poster view to the matching target methods. unbind sets those fields back to null.
 */
package com.lorlenia.hollow.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class CreateGroupActivity$$ViewBinder<T extends CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails at bind time with the quoted description if the id is absent, so
    // the layout and the activity must use the same ids.
    view = finder.findRequiredView(source, R.id.cl, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.fy, "field 'mPoster'");
    target.mPoster = finder.castView(view, R.id.fy, "field 'mPoster'");
    view = finder.findRequiredView(source, R.id.fz, "field 'mChoseNameLayout' and method 'choseName'");
    target.mChoseNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.choseName();
      }
    });
    view = finder.findRequiredView(source, R.id.g0, "field 'mChoseStyleLayout' and method 'choseStyle'");
    target.mChoseStyleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.choseStyle();
      }
    });
    view = finder.findRequiredView(source, R.id.ca, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.ca, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.g1, "field 'mStyleTxt'");
    target.mStyleTxt = finder.castView(view, R.id.g1, "field 'mStyleTxt'");
    view = finder.findRequiredView(source, R.id.cm, "field 'mCreateBtn' and method 'onCreateGroup'");
    target.mCreateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCreateGroup();
      }
    });
    // The poster view gets only a click handler and no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.fx, "method 'chosePoster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.chosePoster();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mPoster = null;
    target.mChoseNameLayout = null;
    target.mChoseStyleLayout = null;
    target.mTextName = null;
    target.mStyleTxt = null;
    target.mCreateBtn = null;
  }
}
