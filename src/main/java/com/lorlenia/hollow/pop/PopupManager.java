/*
 * Shows one PopupWindow at a time over an anchor view, with the content and placement supplied by
 * a PopContent. setup builds the window from the content, show or showAtGravity places it at the
 * content's offsets, and dismiss closes it and drops the content, the dismiss listener and the
 * touch listener. Because dismiss clears config, setup has to run again before each show. A show
 * with no config does nothing.
 */
package com.lorlenia.hollow.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupManager {

    private final String tag = "RoomPoper";
    protected PopupWindow popupWindow;
    protected View anchorView;
    protected Activity activity;
    protected PopContent config;
    protected TouchListener touchListener;

    protected PopupWindow.OnDismissListener dismissListener;

    public PopupManager(View anchorView, Activity activity) {
        this.anchorView = anchorView;
        this.activity = activity;
    }

    /**
     * Changes the opacity of the host activity's whole window and sets FLAG_DIM_BEHIND.
     * Full-screen content uses 0.7 at setup, and the dismiss handler sets it back to 1.0.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void show() {
        // A window that is already up is closed first, and that clears config, so the show below
        // only goes ahead when nothing was showing.
        if (isShowing()) {
            dismiss();
        }

        if (anchorView != null && config != null && popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, config.getOffsetX(), config.getOffsetY());
        }


    }

    /**
     * Works like show but with the caller's gravity, so the offsets count from that edge of the
     * anchor's window instead of the top-left.
     */
    public void showAtGravity(int gravity) {
        if (isShowing()) {
            dismiss();
        }

        if (anchorView != null && config != null && popupWindow != null) {
            popupWindow.showAtLocation(anchorView, gravity, config.getOffsetX(), config.getOffsetY());
        }
    }

    public void setup(PopContent content) {
        if (isShowing()) {
            dismiss();
        }

        config = content;
        // The window is as wide as content.getSize(), wraps its content in height, and is
        // focusable.
        popupWindow = new PopupWindow(content.createView(),
                content.getSize(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Only actions 0 to 4 (down, up, move, cancel, outside) are passed on. y is
                // shifted by the content's y offset, so a touch 10 px into a popup at offset 200
                // reports y = 210. Returning false leaves the event to the popup.
                if (config != null && touchListener != null && event.getAction() <= 4) {
                    float y = config.getOffsetY() + event.getY();
                    result = touchListener.onTouchEvent(event.getAction(), event.getX(), y);
                }
                return result;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (config.isFullScreen()) {
                    setWindowAlpha(1.0f);
                }
                // Runs whenever the window closes, however that happens, so the cleanup in
                // dismiss() also takes place when the popup closes on its own.
                dismiss();
            }
        });

        popupWindow.setAnimationStyle(content.getAnimationStyle());
        popupWindow.setBackgroundDrawable(content.getBackground());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(content.isOutsideTouchable());
        popupWindow.setFocusable(true);
        // The dimming happens at setup, not at show, so the activity darkens even before the popup
        // appears.
        if (config.isFullScreen())
            setWindowAlpha(0.7f);

    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow.setContentView(null);
            if (config != null) {
                config.onDismiss();
            }
            config = null;
        }

        // Both listeners are cleared on every call, even when there is no window, so they must be
        // set again after each dismiss.
        dismissListener = null;
        touchListener = null;
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public interface TouchListener {
        boolean onTouchEvent(int action, float x, float y);
    }
}
