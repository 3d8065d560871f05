/*
 * A do-nothing SocketListener. Every callback ignores its arguments and getGroupId reports 0, so a
 * subclass can override only the events it needs. SocketCenter's dispatch calls a listener for a
 * group-scoped event only when its group id equals the payload's group. An instance that keeps the
 * 0 id therefore gets only payloads that carry group 0.
 */
package com.lorlenia.hollow.socket;

import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;

import java.util.List;

public class EmptyListener implements SocketListener {
    @Override
    public void onConnect() {

    }

    @Override
    public void onSongCount(int count) {

    }

    @Override
    public void onPraise(long userId, int type, int weakNum, int praiseNum) {

    }

    @Override
    public void onGroupCount(GroupCountData countData) {

    }

    @Override
    public void onGroupMessage(GroupMessage message) {

    }

    @Override
    public void onSongs(Songs songs) {

    }

    @Override
    public void onSongList(List<Song> songs) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public long getGroupId() {
        return 0;
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onJoin() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onSongSwitch() {

    }
}
