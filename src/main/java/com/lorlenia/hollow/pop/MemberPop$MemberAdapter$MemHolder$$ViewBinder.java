/*
 * Fills a member holder's avatar, gender icon and name fields from three required views found by
 * ID in the item view, casting each to its field's type, and clears all three on unbind.
 */
package com.lorlenia.hollow.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.CircleImageView;

public class MemberPop$MemberAdapter$MemHolder$$ViewBinder<T extends MemberPop.MemberAdapter.MemHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dq, "field 'circleImageView'");
    // castView fails if the view found is not a CircleImageView, so the item layout must use that
    // widget type under this ID.
    target.circleImageView = (CircleImageView) finder.castView(view, R.id.dq, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.es, "field 'gender'");
    target.gender = (ImageView) finder.castView(view, R.id.es, "field 'gender'");
    view = finder.findRequiredView(source, R.id.fw, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.fw, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.circleImageView = null;
    target.gender = null;
    target.name = null;
  }
}
