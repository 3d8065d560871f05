/*
 * Wraps each page in a title-bar frame. onCreate puts the frame layout straight into the window,
 * then finds the bar's views, hides the right button and makes back finish the activity.
 * setContentView is overridden so a subclass's layout goes into the frame's content container
 * instead of replacing the window. It therefore works only after this class's onCreate has run
 * initViews.
 */
package com.lorlenia.hollow.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.hollow.R;

public abstract class BaseTitleActivity extends BaseActivity {

    private FrameLayout contentContainer;
    private View titleBar;
    private View headerView;
    private ImageView backButton;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView rightButton;

    /**
     * Calls Window.setContentView directly, because this class's own setContentView only fills the
     * content container.
     */
    private void inflateLayout(int ResId) {
        getWindow().setContentView(ResId);
    }

    private void initViews() {
        titleBar = findViewById(R.id.gj);
        headerView = findViewById(R.id.m0);
        backButton = (ImageView) findViewById(R.id.e0);
        titleText = (TextView) findViewById(R.id.b6);
        subtitleText = (TextView) findViewById(R.id.e1);
        rightButton = (ImageView) findViewById(R.id.e2);
        // Hidden by default; nothing in this class shows it again.
        rightButton.setVisibility(View.GONE);
        contentContainer = (FrameLayout) findViewById(R.id.gi);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Makes the subtitle visible on every call, even when the text is empty.
     */
    public void setSubtitle(CharSequence charSequence) {
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(charSequence);
    }

    /**
     * An override must name a layout that still has every id initViews looks up. Otherwise the
     * setVisibility or setOnClickListener calls there act on null.
     */
    protected int getLayoutResId() {
        return R.layout.bh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(getLayoutResId());
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears earlier content first, so a second call replaces the page instead of stacking
        // layouts.
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setTitle(int titleId) {
        // Writes to the frame's own title view, not the window title.
        titleText.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public void setTitleColor(int textColor) {
        titleText.setTextColor(textColor);
    }


}
