/*
 * Popup shown below an anchor view: the constructor records the anchor's screen position,
 * createView inflates the layout and binds mContent, and getOffsetY places the popup at the
 * anchor's bottom edge. Closing the popup unselects the anchor.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;

public class RuleSongPop implements PopContent {
    @Bind(R.id.dj)
    TextView mContent;

    private Context context;
    private PopupManager listener;
    private View anchor;
    private int[] location;

    public RuleSongPop(Context ctx, PopupManager l, View anchor) {
        this.context = ctx;
        this.listener = l;
        this.anchor = anchor;
        location = new int[2];
        // The position is sampled once here and reused by getOffsetY, so a later move of the
        // anchor is not reflected.
        this.anchor.getLocationOnScreen(location);
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(2130968738, null);

        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDismiss() {
        // Resets the anchor's selected state when the popup closes, if an anchor is held.
        if (anchor != null) {
            anchor.setSelected(false);
        }
    }

    @Override
    public int getOffsetX() {
        return AppUtils.dpToPx(16);
    }

    @Override
    public int getOffsetY() {
        // location[1] is the anchor's top on screen, and adding its height gives the bottom edge:
        // a top of 300 and a height of 48 yield 348.
        return location[1] + anchor.getHeight();
    }

    @Override
    public int getSize() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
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
}
