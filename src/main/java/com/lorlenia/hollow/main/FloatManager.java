/*
 * Drives a floating bar for the current group, showing the group's poster and name plus an
 * optional extra view that is shown and hidden together with the bar. The bar is hidden on
 * construction, and setGroup then decides its visibility, while show() will not reveal it without
 * a group. Taps on the poster, name or root open the group, and the close button leaves it through
 * GroupManager.
 */
package com.lorlenia.hollow.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

public class FloatManager {

    @Bind(R.id.fy)
    ImageView mPoster;

    @Bind(R.id.ca)
    TextView mGroupName;

    private Context context;
    private View rootView;
    private View extraView;
    private Group group;

    public FloatManager(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
        // The bar starts hidden until a group arrives; extraView is still null here, so only the
        // root is hidden.
        hide();
    }

    public void show() {
        if (group != null) {
            rootView.setVisibility(View.VISIBLE);
            if (extraView != null) {
                extraView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    public void setGroup(Group group) {
        this.group = group;
        if (group == null) {
            hide();
        } else {
            show();
            PicassoUtil.loadPlaceholderImage(context, mPoster, this.group.picUrl, AppUtils.dpToPx(31));
            mGroupName.setText(this.group.groupName);
        }
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.i1)
    void onCloseClick() {
        // The group field is kept, so a later show() redisplays the bar with the old group unless
        // setGroup(null) comes first.
        GroupManager.getInstance().stopAndExit(false);
        hide();
    }

    @OnClick(R.id.fy)
    void onPosterClick() {
        if (group != null) {
            AppUtils.openGroup(context, group);
        }
    }

    @OnClick(R.id.ca)
    void onNameClick() {
        if (group != null) {
            AppUtils.openGroup(context, group);
        }
    }

    @OnClick(R.id.i0)
    void onRootClick() {
        if (group != null) {
            AppUtils.openGroup(context, group);
        }
    }
}
