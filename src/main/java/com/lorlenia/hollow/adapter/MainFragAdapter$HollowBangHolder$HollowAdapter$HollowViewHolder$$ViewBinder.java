/*
 * Wires the five views of a song-ranking card into its holder's fields. bind finds each required
 * view by id within source, failing with the quoted description if one is missing, casts it to the
 * field's type and assigns it to target. The index and num ids are the same ones the citizen card
 * requires, so both card layouts must carry them. unbind nulls every field so the holder drops its
 * view references.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MainFragAdapter$HollowBangHolder$HollowAdapter$HollowViewHolder$$ViewBinder<T extends MainFragAdapter.HollowBangHolder.HollowAdapter.HollowViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ff, "field 'songPoster'");
        target.songPoster = finder.castView(view, R.id.ff, "field 'songPoster'");
        view = finder.findRequiredView(source, R.id.hk, "field 'index'");
        target.index = finder.castView(view, R.id.hk, "field 'index'");
        view = finder.findRequiredView(source, R.id.ek, "field 'songName'");
        target.songName = finder.castView(view, R.id.ek, "field 'songName'");
        view = finder.findRequiredView(source, R.id.fg, "field 'songArtist'");
        target.songArtist = finder.castView(view, R.id.fg, "field 'songArtist'");
        view = finder.findRequiredView(source, R.id.hm, "field 'num'");
        target.num = finder.castView(view, R.id.hm, "field 'num'");
    }

    @Override public void unbind(T target) {
        target.songPoster = null;
        target.index = null;
        target.songName = null;
        target.songArtist = null;
        target.num = null;
    }
}
