/*
 * Shows the matching animation as a fragment: two frame-animated figures and two screen-wide house
 * strips that scroll left in a loop. Layout cy is supplied to the base class through getLayoutId.
 * initFragment starts all animations and registers with the event bus, and onDestroy cancels the
 * animators, stops the frame animations and unregisters, so the two steps pair up.
 */
package com.lorlenia.hollow.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;

public class MatchFragment extends BaseFragment implements EventBus.EventListener {
  @Bind (R.id.jl) ImageView mRedPeople;
  @Bind (R.id.jm) ImageView mBluePeople;
  @Bind (R.id.ji) View mHouse1;
  @Bind (R.id.jj) View mHouse2;
  private int house1Frame = 0;
  private int house2Frame = 0;
  private AnimationDrawable redDrawable;
  private AnimationDrawable blueDrawable;
  private ObjectAnimator house1Animator;
  private ObjectAnimator house2Animator;

  @Override
  protected String getPageName () {
    return null;
  }

  @Override
  protected int getLayoutId () {
    return R.layout.cy;
  }

  @Override
  protected void initFragment (Bundle bundle) {
    startAnimations ();
    registerEvents ();
  }

  private void registerEvents () {
    EventBus.getInstance ().register (this);
  }

  private void startAnimations () {
    redDrawable = (AnimationDrawable) activity.getResources ().getDrawable (R.drawable.at);
    blueDrawable = (AnimationDrawable) activity.getResources ().getDrawable (R.drawable.a4);
    mRedPeople.setBackground (redDrawable);
    mBluePeople.setBackground (blueDrawable);
    redDrawable.start ();
    blueDrawable.start ();

    // 两栋房子宽度与屏幕一致，交替平移形成循环滚动
    ViewGroup.LayoutParams layoutParams = mHouse1.getLayoutParams ();
    layoutParams.width = AppEnvironment.screenShortSide;
    mHouse1.setLayoutParams (layoutParams);
    layoutParams = mHouse2.getLayoutParams ();
    layoutParams.width = AppEnvironment.screenShortSide;
    mHouse2.setLayoutParams (layoutParams);
    // The two strips move together by one screen width every 6000 ms: house1 slides from 0 to -W
    // while house2 slides from W to 0. With W = 1080 px, house2 fills exactly the space house1
    // leaves, and at each repeat both jump back, so the cycle looks continuous.
    house1Animator = ObjectAnimator.ofFloat (mHouse1, "translationX", 0, -AppEnvironment.screenShortSide);
    house1Animator.setDuration (6000);
    house1Animator.setInterpolator (new LinearInterpolator ());
    house1Animator.setRepeatCount (ValueAnimator.INFINITE);
    house1Animator.addListener (new AnimatorListenerAdapter () {
      @Override
      public void onAnimationRepeat (Animator animation) {
        // The counter flips the strip's picture on each repeat: repeat 1 gives i2, repeat 2 gives
        // i1, and so on. house2 uses the opposite order, so after the same number of repeats the
        // two strips show different pictures.
        house1Frame += 1;
        if (house1Frame % 2 == 0) {
          mHouse1.setBackgroundResource (R.drawable.i1);
        } else {
          mHouse1.setBackgroundResource (R.drawable.i2);
        }

      }
    });
    house1Animator.start ();
    house2Animator = ObjectAnimator.ofFloat (mHouse2, "translationX", AppEnvironment.screenShortSide, 0);

    house2Animator.setDuration (6000);
    house2Animator.setRepeatCount (ValueAnimator.INFINITE);
    house2Animator.setInterpolator (new LinearInterpolator ());
    house2Animator.addListener (new AnimatorListenerAdapter () {
      @Override
      public void onAnimationRepeat (Animator animation) {
        house2Frame += 1;
        if (house2Frame % 2 == 0) {
          mHouse2.setBackgroundResource (R.drawable.i2);
        } else {
          mHouse2.setBackgroundResource (R.drawable.i1);
        }
      }
    });
    house2Animator.start ();
  }

  @Override
  public void onEvent (Event event) {
  }

  @Override
  public void onDestroy () {
    super.onDestroy ();
    house1Animator.cancel ();
    house2Animator.cancel ();
    redDrawable.stop ();
    blueDrawable.stop ();
    EventBus.getInstance ().unregister (this);
  }
}
