/*
 * Adds a small centred guide text above the view with id dl, but only while the match-guide
 * setting is on. Tapping the tip or calling hide removes it and turns the setting off, so later
 * instances add nothing.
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

/******************************************************************************
 * <p/>
 * 底部的提示
 ******************************************************************************/

public class BottomCenterTip {
    private TextView tipView;

    private ViewGroup container;

    private Context context;

    /**
     * The tip is added during construction. Its RelativeLayout rules take effect only when
     * container is a RelativeLayout that holds a view with id dl.
     */
    public BottomCenterTip(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        addTipView();
    }


    private void addTipView() {

        if (UserSettings.getInstance().isShowMatchGuide()) {

            tipView = new TextView(context);
            tipView.setText(R.string.cm);
            tipView.setTextSize(12);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundResource(R.drawable.i8);
            tipView.setGravity(Gravity.CENTER);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.dl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tipView.setLayoutParams(params);

            container.addView(tipView);
        }
    }


    /**
     * tipView keeps its reference after removal, so each later call repeats the removal and writes
     * the setting again.
     */
    public void hide() {
        if (tipView != null) {
            container.removeView(tipView);
            UserSettings.getInstance().setShowMatchGuide(false);
        }
    }

}
