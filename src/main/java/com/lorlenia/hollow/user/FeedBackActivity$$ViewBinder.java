/*
 * Connects FeedBackActivity to its layout by finding each required view by id, storing six of them
 * in the activity's fields and attaching click listeners that call the activity's handler methods.
 * Each listener is a ButterKnife DebouncingOnClickListener whose doClick forwards to a single
 * handler. findRequiredView fails, reporting the given description, when an id is missing from the
 * layout. unbind nulls the six fields but leaves the listeners on the views.
 */
package com.lorlenia.hollow.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three check boxes, the text field and the version label are only stored here; their
        // behaviour is set up in the activity.
        view = finder.findRequiredView(source, R.id.cn, "field 'mCheckProduct'");
        target.mCheckProduct = finder.<CheckBox>castView(view, R.id.cn, "field 'mCheckProduct'");
        view = finder.findRequiredView(source, R.id.cp, "field 'mCheckError'");
        target.mCheckError = finder.<CheckBox>castView(view, R.id.cp, "field 'mCheckError'");
        view = finder.findRequiredView(source, R.id.cr, "field 'mCheckOther'");
        target.mCheckOther = finder.<CheckBox>castView(view, R.id.cr, "field 'mCheckOther'");
        view = finder.findRequiredView(source, R.id.ct, "field 'mEditText'");
        target.mEditText = finder.<EditText>castView(view, R.id.ct, "field 'mEditText'");
        // One lookup serves both the mDelete field and the onDeleteClick handler, since both use
        // R.id.cu.
        view = finder.findRequiredView(source, R.id.cu, "field 'mDelete' and method 'onDeleteClick'");
        target.mDelete = finder.<ImageView>castView(view, R.id.cu, "field 'mDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onDeleteClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cw, "field 'mVersionInfo'");
        target.mVersionInfo = finder.<TextView>castView(view, R.id.cw, "field 'mVersionInfo'");
        // The views co, cq, cs, cv and cx get a handler but no field, so the activity keeps no
        // reference to them.
        view = finder.findRequiredView(source, R.id.co, "method 'onAdviceClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onAdviceClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cq, "method 'onErrorClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onErrorClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cs, "method 'onOtherClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onOtherClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cv, "method 'onButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onButtonClick();
            }
        });
        // Each tap on cx is forwarded to onShowVersion, which counts quick successive taps.
        view = finder.findRequiredView(source, R.id.cx, "method 'onShowVersion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onShowVersion();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field set in bind, so the activity no longer references these views.
        target.mCheckProduct = null;
        target.mCheckError = null;
        target.mCheckOther = null;
        target.mEditText = null;
        target.mDelete = null;
        target.mVersionInfo = null;
    }
}
