package com.lorlenia.hollow.socket;

import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;

import java.util.List;

/**
 * Callbacks for group socket events. getServerTime is the one member that hands a value back
 * instead of receiving one.
 */
public interface SocketListener {
    void onJoin();
    void onKick();
    void onLeave();

    void onGroupMessage(GroupMessage message);
    void onGroupCount(GroupCountData groupCount);
    void onSongList(List<Song> songs);
    void onSongs(Songs songs);
    void onPlayStatus(long songToken, int timestamp, int sequence, int type);
    long getServerTime();
    void onErrorCode(int code);
    void onReconnect();
    void onTimeout();
    void onConnect();
    void onDisconnect();
}
