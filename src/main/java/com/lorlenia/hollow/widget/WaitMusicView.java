/*
 * Shows up to two song covers plus an add view. setSongs skips the first song in the list and
 * loads the second and third covers into mWait1 and mWait2 through PicassoUtil at 42 dp. A tap on
 * either cover calls onMusicClick on the registered WaitMusicListener, and a tap on the add view
 * calls onAddMusicClick; with no listener, taps do nothing.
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
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

import java.util.List;

public class WaitMusicView extends FrameLayout {

  @Bind (R.id.k0)
  CircleImageView mWait1;
  @Bind (R.id.k1)
  CircleImageView mWait2;
  @Bind (R.id.k2)
  View mAddMusic;
  private WaitMusicListener callBackListener;

  public WaitMusicView (Context context, AttributeSet attrs) {
    this (context, attrs, 0);
  }

  public WaitMusicView (Context context, AttributeSet attrs, int defStyleAttr) {
    super (context, attrs, defStyleAttr);
    initView ();
  }

  /**
   * Binding must follow inflation so the ids exist. setSongs(null) then hides both covers until
   * songs are supplied.
   */
  private void initView () {
    LayoutInflater.from (getContext ()).inflate (R.layout.d8, this, true);
    ButterKnife.bind (this);
    setSongs (null);
  }

  /**
   * A null song leaves the view's visibility and image unchanged.
   */
  private void loadCover (CircleImageView imageView, Song song) {
    if (song != null) {
      imageView.setVisibility (VISIBLE);
      PicassoUtil.loadPlaceholderImage (getContext (), imageView, song.cover, AppUtils.dpToPx (42),
          AppUtils.dpToPx (42));
    }
  }

  private void notifyMusicClick () {
    if (callBackListener != null) {
      callBackListener.onMusicClick ();
    }
  }

  /**
   * Index 0 is never shown. With 0 or 1 songs both covers are hidden. With 2 songs, only mWait2
   * shows songs.get(1). With 3 or more, songs 1 and 2 go to mWait1 and mWait2, each made visible
   * by loadCover when it is non-null, and later entries are ignored.
   */
  public void setSongs (List<Song> songs) {
    if (songs == null || songs.size () <= 1) {
      mWait1.setVisibility (GONE);
      mWait2.setVisibility (GONE);
    } else {
      int size = songs.size ();
      if (size == 2) {
        mWait1.setVisibility (GONE);
        mWait2.setVisibility (VISIBLE);
        Song song = songs.get (1);
        loadCover (mWait2, song);
      } else if (size >= 3) {
        Song song = songs.get (1);
        loadCover (mWait1, song);
        song = songs.get (2);
        loadCover (mWait2, song);
      }
    }
  }

  @OnClick (R.id.k2)
  void onAddMusic () {
    if (callBackListener != null) {
      callBackListener.onAddMusicClick ();
    }
  }

  /**
   * Both covers report the same onMusicClick, so the listener cannot tell which cover was tapped.
   */
  @OnClick (R.id.k0)
  void onMusic1 () {
    notifyMusicClick ();
  }

  @OnClick (R.id.k1)
  void onMusic2 () {
    notifyMusicClick ();
  }

  public void setCallBackListener (WaitMusicListener callBackListener) {
    this.callBackListener = callBackListener;
  }

  public interface WaitMusicListener {
    void onAddMusicClick ();

    void onMusicClick ();
  }
}
