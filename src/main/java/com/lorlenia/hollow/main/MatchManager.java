/*
 * Runs the match overlay: start attaches an inflated layout to the container, plays the walking
 * figures and looping house strips, and asks the server for a partner with a request tagged
 * "MatchManager". The reply stores the matched user. showMatchResult then either shows the failure
 * card or slides the second figure in and, when that slide ends, fills in the invite panel or the
 * random-match card. Result buttons join the partner's room or close the overlay. Both end in
 * stop, which detaches the overlay, halts the animations and cancels requests with the same tag.
 */
package com.lorlenia.hollow.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

public class MatchManager {
  @Bind (R.id.jf) View mMatchLayout;
  @Bind (R.id.jl) ImageView mRedPeople;
  @Bind (R.id.jm) ImageView mBluePeople;
  @Bind (R.id.ji) View mHouse1;
  @Bind (R.id.jj) View mHouse2;
  @Bind (R.id.jn) View mRootRandom;
  @Bind (R.id.ke) View mRandomSuccessLayout;
  @Bind (R.id.kh) View mRandomFailLayout;
  @Bind (R.id.dq) ImageView mRandomAvatar;
  @Bind (R.id.fw) TextView mRandomName;
  @Bind (R.id.h6) TextView mRandomLocation;
  @Bind (R.id.du) ImageView mRandomGender;
  @Bind (R.id.kg) TextView mRandomSongInfo;
  @Bind (R.id.ki) TextView mRandomBtn;
  @Bind (R.id.jo) ViewStub mStubInvite;
  private Context context;
  private ViewGroup container;
  private View matchView;

  /**
   * Repeat counters that choose each house strip's picture; stop does not reset them, so a new run
   * continues the alternation where the last one ended.
   */
  private int house1Frame = 0;
  private int house2Frame = 0;
  private AnimationDrawable redDrawable;
  private AnimationDrawable blueDrawable;
  private ObjectAnimator house1Animator;
  private ObjectAnimator house2Animator;
  /**
   * True from the first start until stop, and it guards adding and removing matchView so the view
   * is attached at most once.
   */
  private boolean running;
  /**
   * Set by the pairing reply, and null on failure and after stop; showMatchedUser and joinGroup do
   * nothing without it.
   */
  private User matchedUser;
  private View inviteLayout;
  private View inviteInfo;
  private ImageView inviteAvatar;
  private ImageView inviteGender;
  private TextView inviteName;
  private View inviteHint;
  private TextView inviteSongInfo;
  private TextView inviteButton;
  /**
   * True when the reply's invite field equals 1; it selects the invite panel over the random-match
   * card.
   */
  private boolean isInvite;

  public MatchManager (Context context, ViewGroup container) {
    this.context = context;
    this.container = container;
    // Inflated without attaching, so start and stop can add and remove the same view repeatedly.
    this.matchView = LayoutInflater.from (this.context).inflate (R.layout.cy, this.container, false);
    // Setting a click listener makes the overlay clickable, so it consumes taps instead of letting
    // them reach the views beneath it.
    this.matchView.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View v) {
        // 用于屏蔽Click
      }
    });
    ButterKnife.bind (this, this.matchView);
    initAnimations ();
  }

  private void requestMatch (boolean my) {
    // my=true sends pair type 1 and my=false sends 2, so start(true) from MainUI sends 1.
    int pairType = my ? 1 : 2;
    // The tag passed here is the one stop cancels with, so both strings must stay equal.
    RetrofitManager.getInstance ().pairDevice ("MatchManager", pairType, new ResultCallback<User> () {
      @Override
      public void onFailure (int code) {
        matchedUser = null;
        showMatchResult ();
      }

      @Override
      public void onSuccess (User result) {
        matchedUser = result;
        isInvite = result.invite == 1;
        showMatchResult ();
      }
    });
  }

  /**
   * Only prepares the frame drawables and the strip widths; the frame animations and the scrolling
   * animators are started in start.
   */
  private void initAnimations () {
    redDrawable = (AnimationDrawable) context.getResources ().getDrawable (R.drawable.at);
    blueDrawable = (AnimationDrawable) context.getResources ().getDrawable (R.drawable.a4);
    mRedPeople.setBackground (redDrawable);
    mBluePeople.setBackground (blueDrawable);

    // 两栋房子宽度与屏幕一致，交替平移形成循环滚动
    ViewGroup.LayoutParams layoutParams = mHouse1.getLayoutParams ();
    layoutParams.width = AppEnvironment.screenShortSide;
    mHouse1.setLayoutParams (layoutParams);
    layoutParams = mHouse2.getLayoutParams ();
    layoutParams.width = AppEnvironment.screenShortSide;
    mHouse2.setLayoutParams (layoutParams);
  }

  private void showMatchResult () {
    if (matchedUser == null) {
      showRandomFail ();
    } else {
      // Distance the blue figure travels left is the screen short side less 100 dp and 74 dp. With
      // a 1080 px side and dpToPx giving 300 and 222, it moves 558 px, from 0 to -558.
      int distance = AppEnvironment.screenShortSide - AppUtils.dpToPx (100) - AppUtils.dpToPx (74);
      ObjectAnimator animator = AppUtils.createTranslationAnimator (mBluePeople, 1500, 0, -distance);
      animator.addListener (new AnimatorListenerAdapter () {
        @Override
        public void onAnimationStart (Animator animation) {
          mBluePeople.setVisibility (View.VISIBLE);
        }

        @Override
        public void onAnimationEnd (Animator animation) {
          showMatchedUser ();
        }
      });
      animator.start ();
    }
  }

  private void joinGroup () {
    // Without room info nothing happens and the overlay stays; with it the room opens and the
    // overlay is stopped.
    if (matchedUser != null && matchedUser.groupInfo != null) {
      AppUtils.openMusicRoomById (context, matchedUser.groupInfo.groupId);
      stop ();
    }
  }

  private void closeMatch () {
    stop ();
  }

  /**
   * Gender 0 picks 她 as the pronoun and any other value picks 他. In the invite case, the panel's
   * button joins the partner's room when group info exists and otherwise shows a prompt text and
   * closes the overlay. In the random case, the success card is shown, the fail card and invite
   * panel are hidden, and the button calls joinGroup.
   */
  private void showMatchedUser () {
    if (matchedUser != null) {
      String pronoum = "他";
      if (matchedUser.gender == 0) {
        pronoum = "她";
      }
      if (isInvite) {
        inflateInviteLayout ();
        inviteLayout.setVisibility (View.VISIBLE);
        inviteInfo.setVisibility (View.VISIBLE);
        PicassoUtil.loadDefaultImage (context, inviteAvatar, matchedUser.picUrl, AppUtils.dpToPx (200));
        inviteName.setText (matchedUser.nickName);
        if (matchedUser.groupInfo != null) {
          inviteHint.setVisibility (View.GONE);
          inviteButton.setText (R.string.f1);
          inviteButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
              joinGroup ();
            }
          });
          inviteSongInfo.setText (getSongDescription ());
        } else {
          inviteHint.setVisibility (View.VISIBLE);
          inviteSongInfo.setText ("快去微信喊" + pronoum + "来陪你听歌");
          inviteButton.setText (R.string.b9);
          inviteButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
              closeMatch ();
            }
          });
        }
      } else {
        mRootRandom.setVisibility (View.VISIBLE);
        mRandomSuccessLayout.setVisibility (View.VISIBLE);
        mRandomFailLayout.setVisibility (View.INVISIBLE);
        if (inviteLayout != null) {
          inviteLayout.setVisibility (View.GONE);
        }
        PicassoUtil.loadIconImage (context, mRandomAvatar, matchedUser.picUrl, AppUtils.dpToPx (260),
            AppUtils.dpToPx (200));
        mRandomName.setText (matchedUser.nickName);
        if (matchedUser.virtualAddr != null) {
          mRandomLocation.setText (context.getString (R.string.ch, matchedUser.virtualAddr.road, ""
              + matchedUser.virtualAddr.num));
        }
        if (matchedUser.gender == 1) {
          mRandomGender.setImageResource (R.drawable.f1);
        } else {
          mRandomGender.setImageResource (R.drawable.e8);
        }
        mRandomBtn.setText (R.string.f1);
        mRandomBtn.setOnClickListener (new View.OnClickListener () {
          @Override
          public void onClick (View v) {
            joinGroup ();
          }
        });
        mRandomSongInfo.setText (getSongDescription ());
      }
    }
  }

  /**
   * Returns an empty string when there is no user or song info, and only the pronoun when both
   * song name and artist are empty. Otherwise it returns the pronoun, the listening phrase and
   * name-artist; if only the artist is set, the missing name is replaced by nonEmptyOrDefault's
   * fallback.
   */
  private String getSongDescription () {
    String songDescription = "";
    if (matchedUser == null || matchedUser.songInfo == null) {
      return songDescription;
    }
    String pronoun = matchedUser.gender == 0 ? "她" : "他";
    StringBuilder builder = new StringBuilder (pronoun);
    if (!TextUtils.isEmpty (matchedUser.songInfo.songName)
        || !TextUtils.isEmpty (matchedUser.songInfo.artist)) {
      builder
          .append ("正在听 ")
          .append (AppUtils.nonEmptyOrDefault (matchedUser.songInfo.songName))
          .append ("-")
          .append (AppUtils.nonEmptyOrDefault (matchedUser.songInfo.artist));
    }
    return builder.toString ();
  }

  private void showRandomFail () {
    mRootRandom.setVisibility (View.VISIBLE);
    if (inviteLayout != null) {
      inviteLayout.setVisibility (View.GONE);
    }
    // INVISIBLE keeps the success card's space in the layout, unlike GONE.
    mRandomSuccessLayout.setVisibility (View.INVISIBLE);
    mRandomFailLayout.setVisibility (View.VISIBLE);
    mRandomBtn.setText (R.string.b9);
    mRandomBtn.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View v) {
        closeMatch ();
      }
    });
  }

  private void inflateInviteLayout () {
    // The stub can be inflated only once, so its child views are looked up a single time and
    // cached for later invites.
    if (inviteLayout == null) {
      inviteLayout = mStubInvite.inflate ();
      inviteInfo = inviteLayout.findViewById (R.id.j0);
      inviteAvatar = (ImageView) inviteLayout.findViewById (R.id.j1);
      inviteGender = (ImageView) inviteLayout.findViewById (R.id.j2);
      inviteName = (TextView) inviteLayout.findViewById (R.id.j3);
      inviteHint = inviteLayout.findViewById (R.id.j4);
      inviteSongInfo = (TextView) inviteLayout.findViewById (R.id.j5);
      inviteButton = (TextView) inviteLayout.findViewById (R.id.j6);
    }
  }

  public void stop () {
    // Does nothing unless running, so a second call returns at once. It also clears the matched
    // user and hides every result view, so the next start begins from the animation alone.
    if (running) {
      container.removeView (matchView);
      redDrawable.stop ();
      blueDrawable.stop ();
      house1Animator.cancel ();
      house2Animator.cancel ();
      // Hidden again so that showMatchResult's slide can reveal it on the next match.
      mBluePeople.setVisibility (View.GONE);
      running = false;
      matchedUser = null;
      if (inviteLayout != null) {
        inviteLayout.setVisibility (View.GONE);
      }
      mRootRandom.setVisibility (View.GONE);
      RetrofitManager.getInstance ().cancelCallsByTag ("MatchManager");
    }
  }

  public void start (boolean my) {
    // Only the view attachment is guarded; the animators are rebuilt and a new request is sent on
    // every call, even while already running.
    if (!running) {
      container.addView (matchView);
      running = true;
    }
    redDrawable.start ();
    blueDrawable.start ();
    house1Animator = AppUtils.createTranslationAnimator (mHouse1, 6000, 0, -AppEnvironment.screenShortSide);
    house1Animator.setRepeatCount (ValueAnimator.INFINITE);
    house1Animator.addListener (new AnimatorListenerAdapter () {
      @Override
      public void onAnimationRepeat (Animator animation) {
        house1Frame += 1;
        if (house1Frame % 2 == 0) {
          mHouse1.setBackgroundResource (R.drawable.i1);
        } else {
          mHouse1.setBackgroundResource (R.drawable.i2);
        }

      }
    });
    house1Animator.start ();
    house2Animator = AppUtils.createTranslationAnimator (mHouse2, 6000, AppEnvironment.screenShortSide, 0);

    house2Animator.setRepeatCount (ValueAnimator.INFINITE);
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
    // The pairing request is sent last, after the animation is running, and its reply drives the
    // rest of the flow.
    requestMatch (my);
  }

  public boolean isMatching () {
    return running;
  }
}
