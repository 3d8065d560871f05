/*
 * ButterKnife binder that looks up the pager and the three indicator images of an
 * IntroduceViewPage by id and assigns them to its fields, and nulls those fields again on unbind.
 */
package com.lorlenia.hollow.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class IntroduceViewPage$$ViewBinder<T extends IntroduceViewPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, naming the field in the message.
    view = finder.findRequiredView(source, R.id.cg, "field 'mViewPage'");
    target.mViewPage = (ViewPager) finder.castView(view, R.id.cg, "field 'mViewPage'");
    view = finder.findRequiredView(source, R.id.l1, "field 'mIndex0'");
    target.mIndex0 = (ImageView) finder.castView(view, R.id.l1, "field 'mIndex0'");
    view = finder.findRequiredView(source, R.id.l2, "field 'mIndex1'");
    target.mIndex1 = (ImageView) finder.castView(view, R.id.l2, "field 'mIndex1'");
    view = finder.findRequiredView(source, R.id.l3, "field 'mIndex2'");
    target.mIndex2 = (ImageView) finder.castView(view, R.id.l3, "field 'mIndex2'");
  }

  @Override public void unbind(T target) {
    target.mViewPage = null;
    target.mIndex0 = null;
    target.mIndex1 = null;
    target.mIndex2 = null;
  }
}
