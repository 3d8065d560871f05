/*
 * Shows avatars for up to the first three users in a list, loaded at 16 dp through PicassoUtil,
 * and reports taps through a WaitUserListener. A tap on the first avatar calls onAddMusicClick,
 * while taps on the second and third both call onMusicClick. With no listener set, taps do
 * nothing. Until setUsers runs, visibility is whatever the inflated layout declares.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

import java.util.List;

public class WaitUserView extends FrameLayout {

  @Bind (R.id.k0)
  CircleImageView mWait1;

  @Bind (R.id.k1)
  CircleImageView mWait2;
  @Bind (R.id.mh)
  CircleImageView mWait3;

  private WaitUserListener callBackListener;

  public WaitUserView (Context context) {
    this (context, null);
  }

  public WaitUserView (Context context, AttributeSet attrs) {
    this (context, attrs, 0);
  }

  public WaitUserView (Context context, AttributeSet attrs, int defStyleAttr) {
    super (context, attrs, defStyleAttr);
    initView ();
  }

  private void initView () {
    LayoutInflater.from (getContext ()).inflate (R.layout.e6, this, true);
    ButterKnife.bind (this);
  }

  /**
   * Shared by onMusic1 and onMusic2, so the listener receives no index.
   */
  private void notifyMusicClick () {
    if (callBackListener != null) {
      callBackListener.onMusicClick ();
    }
  }

  /**
   * A null or empty list hides all three avatars with GONE, so they take no space. Otherwise all
   * three start INVISIBLE and keep their space, then the first min(size, 3) are made VISIBLE. For
   * example, 2 users show mWait1 and mWait2 while mWait3 stays an invisible placeholder.
   */
  public void setUsers (List<User> users) {
    if (users == null || users.size () == 0) {
      mWait1.setVisibility (GONE);
      mWait2.setVisibility (GONE);
      mWait3.setVisibility (GONE);
      return;
    }
    final int size = users.size ();
    if (size >= 1) {
      mWait1.setVisibility (View.INVISIBLE);
      mWait2.setVisibility (View.INVISIBLE);
      mWait3.setVisibility (View.INVISIBLE);
    }

    if (size >= 1) {
      mWait1.setVisibility (View.VISIBLE);
      final User user1 = users.get (0);
      // A null entry still makes its slot visible but skips loading, so the slot keeps whatever
      // image it already had.
      if (null != user1) {
        PicassoUtil.loadIconImage (getContext (), mWait1, user1.picUrl, AppUtils.dpToPx (16),
            AppUtils.dpToPx (16));
      }
    }
    if (size >= 2) {
      mWait2.setVisibility (View.VISIBLE);
      mWait3.setVisibility (View.INVISIBLE);
      final User user2 = users.get (1);
      if (null != user2) {
        mWait2.setVisibility (View.VISIBLE);
        if (null != user2) {
          PicassoUtil.loadIconImage (getContext (), mWait2, user2.picUrl, AppUtils.dpToPx (16),
              AppUtils.dpToPx (16));
        }
      }
      // Nested inside the size >= 2 check, which size >= 3 implies anyway. Users after the third
      // are ignored.
      if (size >= 3) {
        mWait3.setVisibility (View.VISIBLE);
        final User user3 = users.get (2);
        if (null != user3) {
          PicassoUtil.loadIconImage (getContext (), mWait3, user3.picUrl, AppUtils.dpToPx (16),
              AppUtils.dpToPx (16));
        }
      }
    }
  }

  /**
   * Bound to mWait1's id, and it reports onAddMusicClick rather than onMusicClick.
   */
  @OnClick (R.id.k0)
  void onAddMusic () {
    if (callBackListener != null) {
      callBackListener.onAddMusicClick ();
    }
  }

  @OnClick (R.id.k1)
  void onMusic1 () {
    notifyMusicClick ();
  }

  @OnClick (R.id.mh)
  void onMusic2 () {
    notifyMusicClick ();
  }

  public void setCallBackListener (WaitUserListener callBackListener) {
    this.callBackListener = callBackListener;
  }

  public interface WaitUserListener {
    void onAddMusicClick ();

    void onMusicClick ();
  }
}
