/*
 * Shows a praise guide tip at the bottom right of a RelativeLayout container while the
 * praise-guide setting is on. show and hide only toggle its visibility and leave the setting
 * alone. remove takes the tip out for good: it turns the setting off and drops tipView, after
 * which show and hide do nothing. While this setting is on, RightTimedTip adds no share tip.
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

public class BottomRightTip {

    private TextView tipView;

    private ViewGroup container;

    private Context context;

    public BottomRightTip(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        addTipView();
    }


    private void addTipView() {

        if (UserSettings.getInstance().isShowPraiseGuide()) {

            tipView = new TextView(context);
            tipView.setText(R.string.e9);
            tipView.setTextSize(12);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundResource(R.drawable.i8);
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
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The tip sits 28 dp in from the parent's right edge.
            params.rightMargin = AppUtils.dpToPx(28);
            tipView.setLayoutParams(params);

            container.addView(tipView);
        }
    }


    public void remove() {
        if (tipView != null) {
            container.removeView(tipView);
            UserSettings.getInstance().setShowPraiseGuide(false);
            tipView = null;
        }
    }


    public void show() {
        // isShown is also false when an ancestor is hidden, so show may set VISIBLE on a view that
        // is already VISIBLE; that has no effect.
        if (tipView != null && !tipView.isShown()) {
            tipView.setVisibility(View.VISIBLE);
        }
    }


    public void hide() {
        if (tipView != null && tipView.isShown()) {
            tipView.setVisibility(View.GONE);
        }
    }
}
