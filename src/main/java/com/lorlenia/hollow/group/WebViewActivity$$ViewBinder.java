/*
 * ButterKnife binder for WebViewActivity that fills mRoot (cl), mWebView (fv) and mProgress (d5)
 * on bind and sets all three back to null on unbind.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class WebViewActivity$$ViewBinder<T extends com.lorlenia.hollow.group.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.cl, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.fv, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.fv, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.d5, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.d5, "field 'mProgress'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mWebView = null;
    target.mProgress = null;
  }
}
