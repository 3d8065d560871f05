/*
 * Shows a drop-down menu placed below an anchor view. Its two items open the group search screen
 * and the create-group screen, then close the popup. The constructor records the anchor's screen
 * position once, and getOffsetX and getOffsetY compute the window offset from that position and
 * AppEnvironment.screenShortSide.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.CreateGroupActivity;
import com.lorlenia.hollow.search.SearchGroup;
import com.lorlenia.hollow.util.AppUtils;

public class MainMenuPop implements PopContent {

    private Context context;
    private PopupManager listener;
    private View anchorView;
    private int[] anchorLocation;

    public MainMenuPop(Context context, PopupManager listener, View anchorView) {
        super();
        this.context = context;
        this.listener = listener;
        this.anchorView = anchorView;
        anchorLocation = new int[2];
        // The location is read once here, so getOffsetY uses the anchor's position at construction
        // time even if the anchor moves later.
        this.anchorView.getLocationOnScreen(anchorLocation);
    }
    @Override
    public View createView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.dz, null);
        ButterKnife.bind(this, popView);
        return popView;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getOffsetX() {
        // Places the menu's left edge 150dp plus a 5dp margin in from the short screen side. If
        // dpToPx gives 450 and 15 on a 1080-pixel side, the offset is 1080 - 450 - 15 = 615.
        return AppEnvironment.screenShortSide - AppUtils.dpToPx(150) - AppUtils.dpToPx(5);
    }

    @Override
    public int getOffsetY() {
        // The menu starts at the anchor's bottom edge: a top of 60 and a height of 144 give 204.
        return anchorLocation[1] + anchorView.getHeight();
    }

    @Override
    public int getSize() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean isOutsideTouchable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @OnClick(R.id.hr)
    void onCreateGroup() {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        context.startActivity(intent);
        // The screen is started before the popup is dismissed, and a null listener just leaves the
        // popup open.
        if(listener != null) {
            listener.dismiss();
        }
    }

    @OnClick(R.id.m1)
    void onSearch() {
        Intent intent = new Intent(context, SearchGroup.class);
        context.startActivity(intent);
        if(listener != null) {
            listener.dismiss();
        }
    }
}
