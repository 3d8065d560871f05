package com.lorlenia.hollow.group.socket;

import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.Song;

import java.util.List;

/**
 * View-side contracts for the group socket screens. GroupSocketView also receives song list
 * results through SongListListener.
 */
public interface GroupSocketContracts {
    interface SongListListener {
        void onSongListLoaded(List<Song> songs);

        void onSongListError(int code);
    }

    interface GroupSocketView extends SongListListener {

        void onConnected();

        void onError(int code);

        void onProgress(long songToken, int status, int current, int duration);

        void onMessage(ListItem message);

        void onEnterGroup(EnterGroup group, boolean enter);

        void onSongChanged(Song song);

        void onSongsUpdated(List<Song> songs);
    }
}
