/*
 * Contract for a popup body: it builds its view, supplies offsets, size, animation, background and
 * touch flags, and handles dismissal.
 */
package com.lorlenia.hollow.pop;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopContent {
    View createView();
    void onDismiss();

    int getOffsetX();

    int getOffsetY();

    int getSize();

    int getAnimationStyle();

    Drawable getBackground();

    boolean isOutsideTouchable();

    boolean isFullScreen();
}
