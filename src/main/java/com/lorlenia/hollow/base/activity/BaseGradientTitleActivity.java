/*
 * Title activity with a gradient view whose alpha starts at 0. It uses its own frame layout and a
 * scroll distance of 200dp unless a subclass overrides getScrollDistance. It also adds the
 * translucent-status flag to the window's attributes.
 */
package com.lorlenia.hollow.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;

public class BaseGradientTitleActivity extends BaseTitleActivity {
    private int scrollDistance;
    protected View gradientView;

    private void setGradientAlpha(float alpha) {
        gradientView.setAlpha(alpha);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    protected int getScrollDistance() {
        return AppUtils.dpToPx(200);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup follows super.onCreate, which has already inflated getLayoutResId, so the
        // view can be found.
        gradientView = findViewById(R.id.m0);
        setGradientAlpha(0);
        scrollDistance = getScrollDistance();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
}
