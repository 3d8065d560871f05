/*
 * ButterKnife binder that copies the RecyclerView with id c8 into ShareMusicToGroup.mRecyclerView
 * on bind and sets it back to null on unbind.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class ShareMusicToGroup$$ViewBinder<T extends com.lorlenia.hollow.group.ShareMusicToGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
