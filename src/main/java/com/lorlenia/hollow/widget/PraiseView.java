/*
 * Shows a step/praise pair with counts and sends like or dislike requests for the current song
 * through SocketCenter. init inflates the layout, lets ButterKnife fill the @Bind fields, and
 * keeps both parts' LinearLayout params so updateCounts can split the row by weight. A tap on
 * either part first calls the listener, then, if the shared canTrigger flag allows, posts one
 * request and schedules message 10 to reopen it after 500 ms. canClick shuts off both paths, and
 * groupId is read at tap time, so setGroupId has to come before a tap for its value to be sent.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;

public class PraiseView extends FrameLayout {

    @Bind(R.id.k8)
    View mStepBg;

    @Bind(R.id.kb)
    View mPraiseBg;

    @Bind(R.id.k9)
    View mStepIcon;

    @Bind(R.id.kc)
    View mPraiseIcon;

    @Bind(R.id.ka)
    View mPraisePart;

    @Bind(R.id.fh)
    TextView mPraiseTxt;

    @Bind(R.id.fj)
    TextView mStepTxt;

    @Bind(R.id.k7)
    View mStepPart;

    @Bind(R.id.k_)
    View mStepNope;

    @Bind(R.id.kd)
    View mPraiseHollow;

    /**
     * Cached in init and changed in place by updateCounts; the cast in init needs the parent of
     * both parts to be a LinearLayout.
     */
    private LinearLayout.LayoutParams stepPartParams;

    private LinearLayout.LayoutParams praisePartParams;

    int stepCount;

    int praiseCount;

    private OnPraiseListener listener;

    /**
     * Shared by onPraise and onStep, so a request of either kind blocks both for 500 ms.
     */
    private boolean canTrigger = true;

    private boolean canClick = true;

    // Re-enables sending once the 500 ms throttle has passed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    canTrigger = true;
                    break;
            }
        }
    };

    private long groupId;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.da, this, true);
        ButterKnife.bind(this);
        praisePartParams = (LinearLayout.LayoutParams) mPraisePart.getLayoutParams();
        stepPartParams = (LinearLayout.LayoutParams) mStepPart.getLayoutParams();
        updateCounts(0, 0);
    }

    /**
     * Goes through performClick, so it follows the same canClick, listener and throttle path as a
     * real tap.
     */
    public void triggerStep() {
        mStepPart.performClick();
    }

    /**
     * Shows the raw counts, then takes the praise share from the counts with a zero treated as
     * one. Example: 3 steps and 5 praise become 2 and 4, giving (4+1)/(2+1+4+1) = 0.625, so praise
     * gets weight 0.625 and step 0.375; 0 and 0 give 0.5.
     */
    public void updateCounts(int stepDoubt, int stepRight) {
        this.stepCount = stepDoubt;
        this.praiseCount = stepRight;
        mStepTxt.setText(stepDoubt + "");
        mPraiseTxt.setText(stepRight + "");
        if (stepDoubt > 0)
            stepDoubt--;
        if (stepRight > 0)
            stepRight--;


        float f = (stepRight + 1) / (float) (stepDoubt + 1 + stepRight + 1);
        // A share above 0.8 or below about 0.2 keeps the previous weights, so neither part drops
        // under a fifth. For example, 0 steps and 9 praise give 9/10 and return here, with the
        // texts already updated.
        if (f > 0.8f || f < 0.19999999f) {
            return;
        }
        praisePartParams.weight = f;
        stepPartParams.weight = 1 - f;
        // Setting the params again makes the parent lay out with the new weights.
        mPraisePart.setLayoutParams(praisePartParams);
        mStepPart.setLayoutParams(stepPartParams);
    }

    public void triggerPraise() {
        mPraisePart.performClick();
    }

    public void reset() {
        updateCounts(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending re-enable message so the handler does not run for a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.ka)
    void onPraise() {
        if (!canClick) {
            return;
        }
        // The listener hears every allowed tap, including taps the throttle then stops from
        // sending.
        if (listener != null)
            listener.onPraiseClick();
        if (!canTrigger) {
            return;
        }
        canTrigger = false;
        SocketMessage socketMessage = RequestFactory.likeSong(null, groupId,
                GroupManager.getInstance().getCurrentSongToken(), null);
        SocketCenter.getInstance().post(socketMessage);
        handler.sendEmptyMessageDelayed(10, 500);
    }

    @OnClick(R.id.k7)
    void onStep() {
        if (!canClick) {
            return;
        }
        if (listener != null)
            listener.onStepClick();
        if (!canTrigger) {
            return;
        }
        canTrigger = false;
        SocketMessage socketMessage = RequestFactory.dislikeSong(null, groupId,
                GroupManager.getInstance().getCurrentSongToken(), null);
        SocketCenter.getInstance().post(socketMessage);
        handler.sendEmptyMessageDelayed(10, 500);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnPraiseListener(OnPraiseListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the praise text; praiseCount and the weights stay as they were.
     */
    public void setPraiseNum(int praiseNum) {
        mPraiseTxt.setText(praiseNum + "");
    }

    public interface OnPraiseListener {
        void onStepClick();

        void onPraiseClick();
    }
}
