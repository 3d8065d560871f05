/*
 * Binds one HotGroupAdapter.FmHolder to the views of a row through ButterKnife. bind looks up each
 * id in source through finder and stores the view in the matching holder field, cast where the
 * field's type needs it. Most ids also get a debounced click listener that calls back into the
 * holder. bind must run before the holder reads any of these fields, and unbind sets the fields
 * back to null. Lookups run in a fixed order, so the first absent id stops the binding with its
 * own message.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

/**
 * Wires FmHolder's fields and clicks. findRequiredView fails when an id is absent, so every id
 * here must exist in the type 0 layout. That includes the click-only ids i3, i7 and i9, which have
 * no field.
 */
public class HotGroupAdapter$FmHolder$$ViewBinder<T extends HotGroupAdapter.FmHolder>
        implements ButterKnife.ViewBinder<T> {

    /**
     * One local view is reused for every lookup. Each anonymous listener captures the final
     * target, not the view, so a click always reaches the holder that was bound here.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click, so the failure message names both.
        view = finder.findRequiredView(source, R.id.i8,
                "field 'mClose' and method 'closeGroup'");
        // castView checks the found view against the field's declared type. A layout that puts
        // another kind of widget under i8 fails here rather than at first use.
        target.mClose = finder.castView(view, R.id.i8, "field 'mClose'");
        // DebouncingOnClickListener drops a click that follows too closely on a previous one, so a
        // double tap calls closeGroup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeGroup();
            }
        });
        view = finder.findRequiredView(source, R.id.i_,
                "field 'mCloseSearchLayout' and method 'onCloseSearchClick'");
        // Stored without castView because the field accepts a plain View.
        target.mCloseSearchLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseSearchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.i5,
                "field 'mOpenSearchLayout' and method 'onOpenSearchClick'");
        target.mOpenSearchLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenSearchClick();
            }
        });
        // i2 is bound as a field only; no listener is set on it.
        view = finder.findRequiredView(source, R.id.i2, "field 'mPlayGroupLayout'");
        target.mPlayGroupLayout = view;
        view = finder.findRequiredView(source, R.id.i4, "field 'mPoster' and method 'onPosterClick'");
        target.mPoster = finder.castView(view, R.id.i4, "field 'mPoster'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPosterClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ca, "field 'mGroupName' and method 'onNameClick'");
        target.mGroupName = finder.castView(view, R.id.ca, "field 'mGroupName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameClick();
            }
        });
        // The last three ids get a listener but no field, so the holder reaches these views only
        // through their callbacks.
        view = finder.findRequiredView(source, R.id.i3, "method 'onStepClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStepClick();
            }
        });
        view = finder.findRequiredView(source, R.id.i7, "method 'onPraiseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPraiseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.i9, "method 'onChangeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeClick();
            }
        });
    }

    /**
     * Only fields are cleared. The listeners stay on the views and still reference target.
     */
    @Override
    public void unbind(T target) {
        // After this, every field reads null until bind runs again for a new row.
        target.mClose = null;
        target.mCloseSearchLayout = null;
        target.mOpenSearchLayout = null;
        target.mPlayGroupLayout = null;
        target.mPoster = null;
        target.mGroupName = null;
    }
}
