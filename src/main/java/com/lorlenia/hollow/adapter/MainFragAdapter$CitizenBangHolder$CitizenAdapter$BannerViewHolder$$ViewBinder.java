/*
 * Fills the six view fields of a citizen-ranking card holder and clears them again. bind looks up
 * each view by id inside source through ButterKnife's Finder, which fails with the quoted field
 * description when a required view is absent. It then casts the view to the field's declared type
 * and stores it on target. unbind sets the same six fields back to null, so the holder stops
 * referencing those views; bind must run before the fields are read.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MainFragAdapter$CitizenBangHolder$CitizenAdapter$BannerViewHolder$$ViewBinder<T extends MainFragAdapter.CitizenBangHolder.CitizenAdapter.BannerViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dq, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.dq, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.du, "field 'gender'");
        target.gender = finder.castView(view, R.id.du, "field 'gender'");
        view = finder.findRequiredView(source, R.id.fw, "field 'name'");
        target.name = finder.castView(view, R.id.fw, "field 'name'");
        view = finder.findRequiredView(source, R.id.h6, "field 'location'");
        target.location = finder.castView(view, R.id.h6, "field 'location'");
        view = finder.findRequiredView(source, R.id.hm, "field 'num'");
        target.num = finder.castView(view, R.id.hm, "field 'num'");
        view = finder.findRequiredView(source, R.id.hk, "field 'index'");
        target.index = finder.castView(view, R.id.hk, "field 'index'");
    }

    @Override public void unbind(T target) {
        target.avatar = null;
        target.gender = null;
        target.name = null;
        target.location = null;
        target.num = null;
        target.index = null;
    }
}
