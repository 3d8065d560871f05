/*
 * Forwards socket events for one group to a single GroupSocketListener. The constructor registers
 * one internal SocketListener on the SocketCenter singleton under ten event keys. Each callback
 * passes the event on only while a listener is set, so events that arrive before setListener or
 * after release are dropped. enterGroup posts a join request for the current groupId and reports
 * the reply with the caller's flag. release unregisters the same keys, can post a leave request,
 * and then clears the listener and the id.
 */
package com.lorlenia.hollow.group.socket;

import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.socket.EmptyListener;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.SocketListener;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.Logger;

import java.util.List;

public class GroupSocketPresenter {
    /**
     * Every forwarding callback null-checks this field, so leaving it null silences the presenter
     * without unregistering anything.
     */
    public GroupSocketListener listener;
    /**
     * Only the callbacks overridden here forward anything; every other event falls through to
     * EmptyListener.
     */
    private SocketListener socketListener = new EmptyListener() {
        @Override
        public void onConnect() {
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onSongCount(int count) {
            if (listener != null) {
                listener.onSongCount(count);
            }
        }

        @Override
        public void onPraise(long userId, int type, int weakNum, int praiseNum) {
            if (listener != null) {
                listener.onPraise(userId, type, weakNum, praiseNum);
            }
        }

        @Override
        public void onGroupMessage(GroupMessage message) {
            // A null message is dropped. Otherwise it is wrapped in a ListItem with only data set,
            // so the item's type keeps its default.
            if (message != null && listener != null) {
                ListItem<GroupMessage> item = new ListItem<>();
                item.data = message;
                listener.onMessage(item);
            }
        }

        @Override
        public void onGroupCount(GroupCountData count) {
            if (listener != null) {
                listener.onCountChanged(count);
            }
        }

        @Override
        public void onSongList(List<Song> songs) {
            if (listener != null) {
                listener.onSongsUpdated(songs);
            }
        }

        @Override
        public void onSongs(Songs songs) {
            if (listener != null) {
                listener.onSongsChanged(songs);
            }
        }

        @Override
        public void onSongSwitch() {
            if (listener != null) {
                listener.onSongSwitch();
            }
        }

        @Override
        public long getGroupId() {
            return groupId;
        }
    };
    private long groupId;

    public GroupSocketPresenter(long groupId) {
        // The id is assigned before any registration, so getGroupId already answers with it once
        // SocketCenter holds the listener.
        this.groupId = groupId;
        SocketCenter.getInstance().register("m.group", socketListener);
        SocketCenter.getInstance().register("b.g.song.action", socketListener);
        SocketCenter.getInstance().register("b.g.song.switch", socketListener);
        SocketCenter.getInstance().register("b.g.song", socketListener);
        SocketCenter.getInstance().register("group.share.song", socketListener);
        SocketCenter.getInstance().register("b.g.join", socketListener);
        SocketCenter.getInstance().register("b.g.leave", socketListener);
        SocketCenter.getInstance().register("b.g.song.play", socketListener);
        SocketCenter.getInstance().register("b.g.song.count", socketListener);
        SocketCenter.getInstance().register("connect", socketListener);
    }

    private void sendLeaveRequest() {
        // A zero or negative id posts nothing. release resets the id to 0 only after calling this,
        // so a second release sends no leave.
        if (groupId > 0) {
            // The callback is null, so no result of the leave is reported to anyone.
            SocketMessage request = RequestFactory.leaveGroup("GroupCommonSocket", groupId, null);
            SocketCenter.getInstance().post(request);
        }
    }

    /**
     * Only a join for the new id is posted, and false is passed through as the flag that
     * onEnterGroup receives.
     */
    public void switchGroup(long newGroupId) {
        this.groupId = newGroupId;

        enterGroup(false);
    }

    public void setListener(GroupSocketListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is not the outcome of the request: it is echoed unchanged on both paths. On failure
     * the entity is null, so switchGroup's call ends in onEnterGroup(null, false) or
     * onEnterGroup(entity, false).
     */
    public void enterGroup(final boolean success) {
        SocketMessage request = RequestFactory.joinGroup("GroupCommonSocket", groupId, new ResultCallback<EnterGroup>() {
            @Override
            public void onFailure(int statusCode) {
                if (listener != null) {
                    listener.onEnterGroup(null, success);
                }
                // The failure is logged whether or not a listener is attached.
                Logger.writeHttpError("GroupCommonSocket", "enterGroup failure code => " + statusCode);
            }

            @Override
            public void onSuccess(EnterGroup entity) {
                if (listener != null) {
                    listener.onEnterGroup(entity, success);
                }
            }
        });
        // The callback reads listener when the reply arrives, so if release runs first the reply
        // is dropped.
        SocketCenter.getInstance().post(request);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void release(boolean force) {
        // These keys mirror the constructor's ten registrations one for one; a key added there
        // must be added here too.
        SocketCenter.getInstance().unregister("m.group", socketListener);
        SocketCenter.getInstance().unregister("b.g.song.action", socketListener);
        SocketCenter.getInstance().unregister("b.g.song.switch", socketListener);
        SocketCenter.getInstance().unregister("b.g.song", socketListener);
        SocketCenter.getInstance().unregister("group.share.song", socketListener);
        SocketCenter.getInstance().unregister("b.g.join", socketListener);
        SocketCenter.getInstance().unregister("b.g.leave", socketListener);
        SocketCenter.getInstance().unregister("b.g.song.play", socketListener);
        SocketCenter.getInstance().unregister("b.g.song.count", socketListener);
        SocketCenter.getInstance().unregister("connect", socketListener);

        // force true skips the leave request. The leave must run before groupId is zeroed, or the
        // groupId > 0 guard would suppress it.
        if (!force) {
            sendLeaveRequest();
        }
        listener = null;
        socketListener = null;
        groupId = 0;
    }

    /**
     * Receives the events the presenter forwards; in onEnterGroup, info is null when the join
     * failed.
     */
    public interface GroupSocketListener {
        void onConnected();

        void onSongCount(int count);

        void onPraise(long userId, int type, int weakNum, int praiseNum);

        void onMessage(ListItem message);

        void onEnterGroup(EnterGroup info, boolean success);

        void onCountChanged(GroupCountData count);

        void onSongsChanged(Songs songs);

        void onSongsUpdated(List<Song> songs);

        void onSongSwitch();
    }
}
