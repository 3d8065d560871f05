/*
 * A two-tab header that inflates its own layout and reports a click on either tab to an
 * OnTabClickListener as index 0 or 1. A click only reports the index; the selected state and
 * indicator change only through selectTab. The selected index is kept in position. It is saved
 * into a Bundle together with the superclass state and read back on restore. A post from
 * onFinishInflate reapplies tab 1 when position is 1.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.Logger;

public class TopBarIndicator extends FrameLayout {

  private static final String TAG = TopBarIndicator.class.getSimpleName ();
  private OnTabClickListener tabClickListener;
  private int tabIndex = 0;
  private View firstTab;
  private View secondTab;
  private View firstIndicator;
  private View secondIndicator;
  /**
   * The last index passed to selectTab or read back from saved state; it is 0 until either
   * happens.
   */
  private int position;
  private boolean flag = false;

  public TopBarIndicator (Context context, AttributeSet attrs) {
    this (context, attrs, 0);
  }

  public TopBarIndicator (Context context, AttributeSet attrs, int defStyleAttr) {
    super (context, attrs, defStyleAttr);
    initViews ();
  }

  private void initViews () {
    LayoutInflater.from (getContext ()).inflate (R.layout.e0, this, true);
    firstTab = findViewById (R.id.m3);
    secondTab = findViewById (R.id.m6);
    firstIndicator = findViewById (R.id.m4);
    secondIndicator = findViewById (R.id.m7);

    // At first the second indicator shows and the first is hidden, while neither tab is marked
    // selected and position stays 0.
    secondIndicator.setVisibility (View.VISIBLE);
    firstIndicator.setVisibility (View.GONE);
    firstTab.setOnClickListener (new OnClickListener () {
      @Override public void onClick (View view) {
        if (tabClickListener != null) {
          tabClickListener.onTabClick (0);
        }
      }
    });
    secondTab.setOnClickListener (new OnClickListener () {
      @Override public void onClick (View view) {
        if (tabClickListener != null) {
          tabClickListener.onTabClick (1);
        }
      }
    });
  }

  /**
   * Clears both tabs and both indicators first, so at most one is active. An index other than 0 or
   * 1 leaves both cleared but is still stored in position.
   */
  public void selectTab (int index) {
    firstTab.setSelected (false);
    secondTab.setSelected (false);
    firstIndicator.setVisibility (GONE);
    secondIndicator.setVisibility (GONE);
    switch (index) {
      case 0:
        firstTab.setSelected (true);
        firstIndicator.setVisibility (VISIBLE);
        break;
      case 1:
        secondTab.setSelected (true);
        secondIndicator.setVisibility (VISIBLE);
        break;
      default:
        break;
    }
    position = index;
  }

  @Override protected void onFinishInflate () {
    super.onFinishInflate ();
    // Deferred with post so it runs after the current message. Only index 1 is reapplied, so a
    // position of 0 leaves the initial state in place.
    this.post (new Runnable () {
      @Override public void run () {
        if (position == 1) {
          selectTab (1);
        }
      }
    });
  }

  @Override protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure (widthMeasureSpec, heightMeasureSpec);
  }

  @Override public void onRestoreInstanceState (Parcelable state) {

    // Only a Bundle is unwrapped, and the position is read from it; any other state goes straight
    // to the superclass.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;

      position = bundle.getInt ("position");
      Logger.log (TAG, "onRestoreInstanceState pos = " + position);
      // The superclass must receive its own saved state, not the wrapping Bundle.
      state = bundle.getParcelable ("superState");
    }

    super.onRestoreInstanceState (state);
  }

  @Override
  public Parcelable onSaveInstanceState () {
    Bundle bundle = new Bundle ();
    bundle.putParcelable ("superState", super.onSaveInstanceState ());
    bundle.putInt ("position", position);
    return bundle;
  }

  public void setTabClickCallBack (OnTabClickListener callBack) {
    tabClickListener = callBack;
  }

  public interface OnTabClickListener {
    public void onTabClick (int index);
  }
}
