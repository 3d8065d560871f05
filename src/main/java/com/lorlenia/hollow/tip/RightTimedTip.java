/*
 * Adds a share guide tip on the right of a RelativeLayout container, only when the share-guide
 * setting is on and the praise guide is already done. This way the praise tip of BottomRightTip
 * always comes first. The right margin depends on whether the given group is followed. Tapping the
 * tip or calling remove takes it out and turns the share-guide setting off, so later instances add
 * nothing.
 */
package com.lorlenia.hollow.tip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.util.AppUtils;

/********************************************************************************
 * <p/>
 * 右侧的分享提示信息
 ********************************************************************************/

public class RightTimedTip {

    private TextView tipView;

    private ViewGroup container;

    private Context context;

    /**
     * Used only to choose the right margin of the tip.
     */
    private long groupId;

    public RightTimedTip(Context context, ViewGroup container, long groupId) {
        this.context = context;
        this.container = container;
        this.groupId = groupId;
        addTipView();
    }


    private void addTipView() {

        boolean isShare = UserSettings.getInstance().isShowShareGuide();
        boolean isPraise = UserSettings.getInstance().isShowPraiseGuide();

        // 赞的引导还需要显示时不显示分享的引导
        if (isShare && !isPraise) {
            tipView = new TextView(context);
            tipView.setText(R.string.ex);
            tipView.setTextSize(12);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundResource(R.drawable.ip);
            tipView.setGravity(Gravity.CENTER);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // For a followed group the tip sits flush with the right edge; otherwise it is inset
            // by 33 dp.
            if (UserSettings.getInstance().isGroupFollowed(groupId)) {
                params.rightMargin = 0;
            } else {
                params.rightMargin = AppUtils.dpToPx(33);
            }
            tipView.setLayoutParams(params);

            container.addView(tipView);
        }
    }


    /**
     * tipView is set to null, so a second call does nothing.
     */
    public void remove() {
        if (tipView != null) {
            container.removeView(tipView);
            UserSettings.getInstance().setShowShareGuide(false);
            tipView = null;
        }
    }


}
