/*
 * Drives the main screen: it switches between the square and me fragments inside the frame layout,
 * keeps the bottom tab views' selected state in step, opens the match overlay from the match icon,
 * and shows or hides an error view and a small floating window. The constructor binds views first,
 * because initFloat and switchTab use them, then shows the square tab and registers for events.
 * release must be called to unregister and exit the current group. The match overlay manager is
 * built on the first match click and reused after that.
 */
package com.lorlenia.hollow.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.tip.BottomCenterTip;
import com.lorlenia.hollow.model.response.Group;

public class MainUI implements EventBus.EventListener {
  @Bind (R.id.di) ViewStub mErrorStub;
  @Bind (R.id.dj) FrameLayout mFrameLayout;
  @Bind (R.id.dm) View mTabSquare;
  @Bind (R.id.fc) View mTabMe;
  @Bind (R.id.dn) View mMatchIcon;
  @Bind (R.id.dh) View mFloatRoot; // 音乐房间小浮窗
  @Bind (R.id.dk) View mFkShadow;
  private ViewGroup container;
  private MainActivity activity;
  private MainFragment mainFragment;
  private MeFragment meFragment;
  private FragmentManager fragmentManager;
  private BottomCenterTip guide;
  private FloatManager floatManager;
  private MatchManager matchManager;
  private View errorView;
  /**
   * Once true, later match clicks no longer hide the guide tip; startMatch sets it before
   * clicking, so the tip is left alone.
   */
  private boolean guideShown;

  /** 主界面Tab下标 */
  private static final int TAB_SQUARE = 0;
  private static final int TAB_ME = 2;

  public MainUI (MainActivity activity, ViewGroup container) {
    this.activity = activity;
    ButterKnife.bind (this, container);
    this.container = container;
    fragmentManager = activity.getFragmentManager ();
    initFloat ();
    guide = new BottomCenterTip (activity, container);
    EventBus.getInstance ().register (this);
  }

  /** 处理主界面Tab的切换 */
  private void switchTab (final int tab) {
    clearTabSelection ();
    FragmentTransaction transaction = fragmentManager.beginTransaction ();
    hideFragments (transaction);

    switch (tab) {
      case TAB_SQUARE:
        mTabSquare.setSelected (true);
        if (null == mainFragment) {
          mainFragment = MainFragment.newInstance (activity);
          transaction.add (R.id.dj, mainFragment);
        } else {
          transaction.show (mainFragment);
        }
        if (mainFragment != null) {
          mainFragment.onPageStart ();
        }
        break;
      case TAB_ME:
        mTabMe.setSelected (true);
        if (null == meFragment) {
          meFragment = MeFragment.newInstance (activity);
          transaction.add (R.id.dj, meFragment);
        } else {
          transaction.show (meFragment);
        }
        if (meFragment != null) {
          meFragment.onPageStart ();
        }
        break;
      default:
        break;
    }
    transaction.commit ();
  }

  /** 对所有Fragment进行隐藏 */
  private void hideFragments (FragmentTransaction transaction) {
    if (mainFragment != null) {
      transaction.hide (mainFragment);
      mainFragment.onPageEnd ();
    }
    if (meFragment != null) {
      transaction.hide (meFragment);
      meFragment.onPageEnd ();
    }
  }

  private void initFloat () {
    switchTab (TAB_SQUARE);
    floatManager = new FloatManager (activity, mFloatRoot);
    floatManager.setExtraView (mFkShadow);
  }

  /**
   * 将Tab选择状态清空 */
  private void clearTabSelection () {
    mTabSquare.setSelected (false);
    mTabMe.setSelected (false);
  }

  /**
   * Marks the guide as shown before clicking, so onClick skips hiding the tip, and then starts
   * matching through the match icon's click listener.
   */
  public void startMatch () {
    guideShown = true;
    mMatchIcon.performClick ();
  }

  @Override
  public void onEvent (Event event) {
    switch (event.getType ()) {
      // 收到该事件时直接触发匹配
      case 2005:
        mMatchIcon.performClick ();
        break;
    }
  }

  public void updateGroup (Group group) {
    if (floatManager != null) {
      floatManager.setGroup (group);
    }
  }

  /**
   * A ViewStub can be inflated only once, so the inflated view is kept and later calls just make
   * it visible again.
   */
  public void showError () {
    if (null == errorView) {
      errorView = mErrorStub.inflate ();
    }
    errorView.setVisibility (View.VISIBLE);
  }

  /**
   * Does nothing until showError has inflated the view.
   */
  public void hideError () {
    if (errorView != null) {
      errorView.setVisibility (View.GONE);
    }
  }

  /**
   * Returns true only when a match was running and has now been stopped, and false when there was
   * nothing to cancel.
   */
  public boolean cancelMatch () {
    if (matchManager != null && matchManager.isMatching ()) {
      matchManager.stop ();
      return true;
    }
    return false;
  }

  public void refreshGroup () {
    Group group = GroupManager.getInstance ().getGroup ();
    if (floatManager != null) {
      floatManager.setGroup (group);
    }
  }

  public void onResume () {
  }

  public void onPause () {
  }

  public void release () {
    GroupManager.getInstance ().stopAndExit (true);
    EventBus.getInstance ().unregister (this);
  }

  // ==================================== 监听以下 ========================================

  /** 操作Match图标 */
  @OnClick (R.id.dn)
  void onClick () {
    if (!guideShown) {
      guide.hide ();
    }
    guideShown = true;
    if (null == matchManager) {
      matchManager = new MatchManager (activity, container);
    }
    matchManager.start (true);
  }

  /** Fragment点击切换点击 */
  @OnClick (R.id.fc)
  void onMeClick () {
    switchTab (TAB_ME);
  }

  @OnClick (R.id.dm)
  void onSquareClick () {
    switchTab (TAB_SQUARE);
  }

}
