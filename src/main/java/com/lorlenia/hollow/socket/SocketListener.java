package com.lorlenia.hollow.socket;

import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;

import java.util.List;

/**
 * Callbacks for group socket events. getGroupId is the one member that hands a value back
 * instead of receiving one: the group whose pushes this listener hears.
 */
public interface SocketListener {
    void onJoin();
    void onSongSwitch();
    void onLeave();

    void onGroupMessage(GroupMessage message);
    void onGroupCount(GroupCountData groupCount);
    void onSongList(List<Song> songs);
    void onSongs(Songs songs);
    void onPraise(long userId, int type, int weakNum, int praiseNum);
    long getGroupId();
    void onSongCount(int count);
    void onReconnect();
    void onTimeout();
    void onConnect();
    void onDisconnect();
}
