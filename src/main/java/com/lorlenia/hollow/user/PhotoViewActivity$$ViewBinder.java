/*
 * Binds PhotoViewActivity's single PhotoView field from R.id.em, failing if the layout lacks that
 * id, and clears the field again on unbind.
 */
package com.lorlenia.hollow.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.photoview.PhotoView;

// Generated code from Butter Knife. Do not modify!
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.em, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.em, "field 'mPhotoView'");
  }

  @Override public void unbind(T target) {
    target.mPhotoView = null;
  }
}
