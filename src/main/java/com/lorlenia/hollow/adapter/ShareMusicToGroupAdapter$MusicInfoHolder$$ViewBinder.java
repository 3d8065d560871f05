/*
 * Sets a ShareMusicToGroupAdapter.MusicInfoHolder's poster, musicName, musicArtist and checkBox
 * fields to required views found in its item view, and sets them to null in unbind.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class ShareMusicToGroupAdapter$MusicInfoHolder$$ViewBinder<T extends ShareMusicToGroupAdapter.MusicInfoHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails, naming the quoted field, when its id is missing from the item view or the
   * view found has a different type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.poster = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ik,
        "field 'poster'"), R.id.ik, "field 'poster'");
    target.musicName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.il,
        "field 'musicName'"), R.id.il, "field 'musicName'");
    target.musicArtist = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ho,
        "field 'musicArtist'"), R.id.ho, "field 'musicArtist'");
    // checkBox has to be set here before the holder's constructor attaches its change listener,
    // which is why that constructor calls ButterKnife.bind first.
    target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ix,
        "field 'checkBox'"), R.id.ix, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.poster = null;
    target.musicName = null;
    target.musicArtist = null;
    target.checkBox = null;
  }
}
