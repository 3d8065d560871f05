/*
 * Connects a RecCitizenHolder to its row view through ButterKnife. bind looks up each required
 * view in source and fills the avatar, name and layout fields for the three user slots. Each
 * layout and the change button get a debouncing click listener that calls the matching holder
 * method. unbind clears all nine view fields, but the listeners stay on the views and the holder's
 * user data fields are left untouched.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class HotGroupAdapter$RecCitizenHolder$$ViewBinder<T extends HotGroupAdapter.RecCitizenHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // member that needed it in that failure. castView then converts the found view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.kk, "field 'user0avatar'");
        target.user0avatar = finder.castView(view, R.id.kk, "field 'user0avatar'");
        view = finder.findRequiredView(source, R.id.kn, "field 'user1avatar'");
        target.user1avatar = finder.castView(view, R.id.kn, "field 'user1avatar'");
        view = finder.findRequiredView(source, R.id.kq, "field 'user2avatar'");
        target.user2avatar = finder.castView(view, R.id.kq, "field 'user2avatar'");
        view = finder.findRequiredView(source, R.id.kl, "field 'user0Name'");
        target.user0Name = finder.castView(view, R.id.kl, "field 'user0Name'");
        view = finder.findRequiredView(source, R.id.ko, "field 'user1Name'");
        target.user1Name = finder.castView(view, R.id.ko, "field 'user1Name'");
        view = finder.findRequiredView(source, R.id.kr, "field 'user2Name'");
        target.user2Name = finder.castView(view, R.id.kr, "field 'user2Name'");
        // One lookup serves both the field and the onUser0Click route. The layout is stored
        // without castView because the field is a plain View.
        view = finder.findRequiredView(source, R.id.kj, "field 'user0Layout' and method 'onUser0Click'");
        target.user0Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUser0Click();
            }
        });
        view = finder.findRequiredView(source, R.id.km, "field 'user1Layout' and method 'onUser1Click'");
        target.user1Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUser1Click();
            }
        });
        view = finder.findRequiredView(source, R.id.kp, "field 'user2Layout' and method 'onUser2Click'");
        target.user2Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUser2Click();
            }
        });
        // The change button is looked up only to attach its listener and is kept in no field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ks, "method 'onChangeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.user0avatar = null;
        target.user1avatar = null;
        target.user2avatar = null;
        target.user0Name = null;
        target.user1Name = null;
        target.user2Name = null;
        target.user0Layout = null;
        target.user1Layout = null;
        target.user2Layout = null;
    }
}
