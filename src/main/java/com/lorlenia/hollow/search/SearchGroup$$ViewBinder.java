/*
 * Wires the SearchGroup activity's layout to its fields and tab click handlers. bind looks up each
 * view by id in the source and stores it in the matching target field. It also gives the three tab
 * views click listeners that call the target's onNameClick, onStyleClick and onCitizen. unbind
 * sets every bound field back to null.
 */
package com.lorlenia.hollow.search;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.SearchEditInputLayout;

public class SearchGroup$$ViewBinder<T extends SearchGroup> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting this description when the id is absent, so
        // every listed id must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.ca, "field 'mGroupName' and method 'onNameClick'");
        target.mGroupName = (View) view;
        // DebouncingOnClickListener lets one click through and ignores the ones that arrive before
        // it resets, so a fast double tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onNameClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cc, "field 'mGroupStyle' and method 'onStyleClick'");
        target.mGroupStyle = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onStyleClick();
            }
        });
        // castView checks the found view against the field's type and names this field in the
        // error on a mismatch.
        target.mEditInputLayout = (SearchEditInputLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.c_, "field 'mEditInputLayout'"), R.id.c_, "field 'mEditInputLayout'");
        view = (View) finder.findRequiredView(source, R.id.ce, "field 'mCitizen' and method 'onCitizen'");
        target.mCitizen = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onCitizen();
            }
        });
        target.nameLine = (View) finder.findRequiredView(source, R.id.cb, "field 'nameLine'");
        target.styleLine = (View) finder.findRequiredView(source, R.id.cd, "field 'styleLine'");
        target.citizenLine = (View) finder.findRequiredView(source, R.id.cf, "field 'citizenLine'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.cg,
                "field 'mViewPager'"), R.id.cg, "field 'mViewPager'");
    }

    /**
     * Clears only the fields; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mGroupName = null;
        target.mGroupStyle = null;
        target.mEditInputLayout = null;
        target.mCitizen = null;
        target.nameLine = null;
        target.styleLine = null;
        target.citizenLine = null;
        target.mViewPager = null;
    }
}
