/*
 * Connects the views of the group settings screen to the fields of a GroupSetActivity and routes
 * their clicks to its handler methods. bind looks each view up by resource id in the given source.
 * Where a field has a narrower type, it casts the view. It also attaches click listeners that call
 * the matching method on the target. unbind later clears the stored fields. bind must run after
 * the layout is set, because every lookup is required and fails when the id is absent.
 */
package com.lorlenia.hollow.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class GroupSetActivity$$ViewBinder<T extends GroupSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the description string when the id is
        // missing, so a layout without R.id.cl stops binding here instead of leaving mRoot null.
        target.mRoot = (View) finder.findRequiredView(source, R.id.cl, "field 'mRoot'");
        target.mPoster = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fy, "field 'mPoster'"), R.id.fy, "field 'mPoster'");
        // One lookup serves both the field and the click handler, so the same view instance is
        // stored and listened to; view2 is reused for each later view.
        View view2 = (View) finder.findRequiredView(source, R.id.fz, "field 'mChoseName' and method 'choseName'");
        target.mChoseName = view2;
        // The debouncing listener drops a click that arrives while a previous click is still being
        // handled, so rapid taps call choseName once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseName();
            }
        });
        target.mTextName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ca, "field 'mTextName'"), R.id.ca, "field 'mTextName'");
        view2 = (View) finder.findRequiredView(source, R.id.f3, "field 'mChoseNotice' and method 'choseNotice'");
        target.mChoseNotice = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseNotice();
            }
        });
        target.mNoticeTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.f4, "field 'mNoticeTxt'"), R.id.f4, "field 'mNoticeTxt'");
        target.mStyleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.g1, "field 'mStyleTxt'"), R.id.g1, "field 'mStyleTxt'");
        target.mGroupOwner = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.f2, "field 'mGroupOwner'"), R.id.f2, "field 'mGroupOwner'");
        view2 = (View) finder.findRequiredView(source, R.id.f6, "field 'mFollowBtn' and method 'onButtonClick'");
        // castView is given the view already found, so if R.id.f6 is not a Button the error names
        // the mFollowBtn field.
        target.mFollowBtn = (Button) finder.castView(view2, R.id.f6, "field 'mFollowBtn'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });

        // The poster, style and history rows only get listeners and no field, so unbind has
        // nothing of theirs to clear.
        view2 = (View) finder.findRequiredView(source, R.id.fx, "method 'chosePoster'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePoster();
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.g0, "method 'choseStyle'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseStyle();
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.f5, "method 'onHistory'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistory();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the nine fields are reset; the click listeners stay on their views and keep their
        // reference to the target.
        target.mRoot = null;
        target.mPoster = null;
        target.mChoseName = null;
        target.mTextName = null;
        target.mChoseNotice = null;
        target.mNoticeTxt = null;
        target.mStyleTxt = null;
        target.mGroupOwner = null;
        target.mFollowBtn = null;
    }
}
