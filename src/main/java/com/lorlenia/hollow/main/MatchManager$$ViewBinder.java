/*
 * Connects MatchManager's annotated fields to the views of its inflated match layout. These are
 * the overlay root, the two animated figures and house strips, the random-match result card with
 * its success and failure parts, the views that show the matched user, the action button and the
 * invite stub. bind fetches each id through the finder, and unbind clears every field.
 */
package com.lorlenia.hollow.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MatchManager$$ViewBinder<T extends MatchManager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind (final ButterKnife.Finder finder, final T manager, Object source) {
    View view;
    // Each lookup is required: a missing id fails with the quoted field description rather than
    // leaving a null field for MatchManager to use later.
    view = (View) finder.findRequiredView (source, R.id.jf, "field 'mMatchLayout'");
    manager.mMatchLayout = view;
    view = (View) finder.findRequiredView (source, R.id.jl, "field 'mRedPeople'");
    // castView converts the found view to the declared field type, such as ImageView here or
    // TextView and ViewStub below; fields declared as plain View are assigned directly.
    manager.mRedPeople = finder.castView (view, R.id.jl, "field 'mRedPeople'");
    view = (View) finder.findRequiredView (source, R.id.jm, "field 'mBluePeople'");
    manager.mBluePeople = finder.castView (view, R.id.jm, "field 'mBluePeople'");
    view = (View) finder.findRequiredView (source, R.id.ji, "field 'mHouse1'");
    manager.mHouse1 = view;
    view = (View) finder.findRequiredView (source, R.id.jj, "field 'mHouse2'");
    manager.mHouse2 = view;
    view = (View) finder.findRequiredView (source, R.id.jn, "field 'mRootRandom'");
    manager.mRootRandom = view;
    view = (View) finder.findRequiredView (source, R.id.ke, "field 'mRandomSuccessLayout'");
    manager.mRandomSuccessLayout = view;
    view = (View) finder.findRequiredView (source, R.id.kh, "field 'mRandomFailLayout'");
    manager.mRandomFailLayout = view;
    view = (View) finder.findRequiredView (source, R.id.dq, "field 'mRandomAvatar'");
    manager.mRandomAvatar = finder.castView (view, R.id.dq, "field 'mRandomAvatar'");
    view = (View) finder.findRequiredView (source, R.id.fw, "field 'mRandomName'");
    manager.mRandomName = finder.castView (view, R.id.fw, "field 'mRandomName'");
    view = (View) finder.findRequiredView (source, R.id.h6, "field 'mRandomLocation'");
    manager.mRandomLocation = finder.castView (view, R.id.h6, "field 'mRandomLocation'");
    view = (View) finder.findRequiredView (source, R.id.du, "field 'mRandomGender'");
    manager.mRandomGender = finder.castView (view, R.id.du, "field 'mRandomGender'");
    view = (View) finder.findRequiredView (source, R.id.kg, "field 'mRandomSongInfo'");
    manager.mRandomSongInfo = finder.castView (view, R.id.kg, "field 'mRandomSongInfo'");
    view = (View) finder.findRequiredView (source, R.id.ki, "field 'mRandomBtn'");
    manager.mRandomBtn = finder.castView (view, R.id.ki, "field 'mRandomBtn'");
    // The invite stub is only stored here; MatchManager inflates it when an invite result first
    // needs it.
    view = (View) finder.findRequiredView (source, R.id.jo, "field 'mStubInvite'");
    manager.mStubInvite = finder.castView (view, R.id.jo, "field 'mStubInvite'");
  }

  @Override
  public void unbind (T manager) {
    // Clearing these drops the manager's view references, so the manager must not touch these
    // views after unbind.
    manager.mMatchLayout = null;
    manager.mRedPeople = null;
    manager.mBluePeople = null;
    manager.mHouse1 = null;
    manager.mHouse2 = null;
    manager.mRootRandom = null;
    manager.mRandomSuccessLayout = null;
    manager.mRandomFailLayout = null;
    manager.mRandomAvatar = null;
    manager.mRandomName = null;
    manager.mRandomLocation = null;
    manager.mRandomGender = null;
    manager.mRandomSongInfo = null;
    manager.mRandomBtn = null;
    manager.mStubInvite = null;
  }
}
