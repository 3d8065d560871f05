/*
 * Declares callbacks for group socket updates: SongListListener carries a song list and an online
 * count, and GroupSocketView extends it with callbacks for resume, song count, praise, chat,
 * entering or leaving, sharing and queue changes.
 */
package com.lorlenia.hollow.group.socket;

import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.Song;

import java.util.List;

public interface GroupSocketContracts {
    interface SongListListener {
        void onSongListChanged(List<Song> songs);

        void onOnlineCountChanged(int count);
    }

    interface GroupSocketView extends SongListListener {

        void onGroupResumed();

        void onSongCountChanged(int count);

        void onPraise(long userId, int type, int weakNum, int praiseNum);

        void onChatMessage(ListItem message);

        void onEnterGroup(EnterGroup group, boolean enter);

        void onSongShared(Song song);

        void onQueueChanged(List<Song> songs);
    }
}
