/*
 * Keeps the process-wide state of the music room the user is in: the room's Group record, its song
 * queue whose head is the song now playing, the room id, and whether the user hosts the room and
 * has joined it. joinGroup creates the one GroupSocketPresenter. Its listener writes each server
 * push into that state, drives PlayService, and forwards the change to the room screen (callback)
 * and to a song-list listener. Members are refetched over HTTP after every successful enter and
 * every reconnect. leaveGroup and stopAndExit release the connection and clear the state so the
 * next joinGroup enters afresh, while showSongs shares songs to a room over SocketCenter and first
 * leaves the current room if it is a different one.
 */
package com.lorlenia.hollow.group;

import android.app.Activity;
import android.content.Context;

import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.socket.GroupSocketContracts;
import com.lorlenia.hollow.group.socket.GroupSocketPresenter;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.music.PlayService;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds the room state across screens, so a screen that joins, leaves or
 * shares songs changes what every other screen reads.
 */
public class GroupManager implements GroupSocketContracts {

    /**
     * volatile is what makes the double-checked locking in getInstance sound: no thread can see a
     * reference to a partly built instance.
     */
    private static volatile GroupManager instance = null;

    /**
     * Gets song-list and online-count changes; unlike callback, it is not cleared by leaveGroup.
     */
    private GroupSocketContracts.SongListListener listener;
    /**
     * The room screen's view; leaveGroup and clearCallback null it so a closed screen gets no more
     * events.
     */
    private GroupSocketContracts.GroupSocketView callback;

    /**
     * Null while no room is held; set from the enter response, and it must be non-null when
     * syncCurrentSong runs.
     */
    private Group group;
    /**
     * Replaced wholesale by each queue push; index 0 is always treated as the playing song.
     */
    private List<Song> queue;
    /**
     * Zero means no room; taken from the enter response, not from the id passed to joinGroup.
     */
    private long groupId;
    /**
     * Set from every enter response, including a failed one.
     */
    private boolean isHost;
    /**
     * True only after an enter response with data; it picks between resume, switch and first enter
     * in joinGroup.
     */
    private boolean joined;

    /**
     * Created lazily by setupSocket and set back to null on leave or failed enter, so it exists
     * whenever joined is true.
     */
    private GroupSocketPresenter socketManager;

    private GroupManager() {
    }

    /**
     * The outer check skips the lock on every later call, and the inner check stops two racing
     * threads from building two instances.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts playback at the queue head after an enter, resuming partway through from the song's
     * server times. For example, startTime 1000 and currentTime 46000 give a seek of 45000 passed
     * to PlayService.play.
     */
    private void syncCurrentSong(EnterGroup response) {
        if (response == null) {
            return;
        }

        // Reads the head from queue, which the caller must already have set from the response; the
        // response itself is only checked for null.
        Song song = getCurrentSong();
        if (song != null) {
            if (callback != null) {
                // Shows the head's stored counts at once, with user 0 and type 0, before any
                // praise push arrives.
                callback.onPraise(0, 0, song.weakNum, song.praiseNum);
            }
            // The long difference is narrowed to int for PlayService.play.
            int seek = (int) (song.currentTime - song.startTime);
            Logger.log("GroupServer", "seek time = " + seek);
            PlayService.play(song, seek);

            group.playSong = song;
        } else {
            PlayService.stop();
            group.playSong = null;
        }
        if (listener != null) {
            // Passes null rather than the queue; the listener must read the queue itself.
            listener.onSongListChanged(null);
        }
    }

    /**
     * Does nothing once a presenter exists, so groupId only counts on first creation; later rooms
     * reach the presenter through switchGroup and setGroupId.
     */
    private void setupSocket(long groupId) {
        if (socketManager == null) {
            socketManager = new GroupSocketPresenter(groupId);
            socketManager.setListener(new GroupSocketPresenter.GroupSocketListener() {
                @Override
                public void onConnected() {
                    // After a reconnect the member list is refetched, but only while a room is
                    // held.
                    if (group != null && GroupManager.this.groupId > 0) {
                        loadMembers();
                    }
                }

                @Override
                public void onSongCount(int count) {
                    if (callback != null) {
                        callback.onSongCountChanged(count);
                    }
                    if (group != null) {
                        group.songCount = count;
                    }
                }

                @Override
                public void onPraise(long userId, int type, int weakNum, int praiseNum) {
                    // Storing the counts on the queue head lets syncCurrentSong and onSongsChanged
                    // show or carry them later.
                    Song song = getCurrentSong();
                    if (song != null) {
                        song.weakNum = weakNum;
                        song.praiseNum = praiseNum;
                    }
                    if (callback != null) {
                        callback.onPraise(userId, type, weakNum, praiseNum);
                    }
                }

                @Override
                public void onMessage(ListItem item) {
                    if (callback != null) {
                        callback.onChatMessage(item);
                    }
                }

                @Override
                public void onEnterGroup(EnterGroup response, boolean host) {
                    isHost = host;
                    if (response == null) {
                        joined = false;
                        // A failed join keeps no half-made room connection, so the next join
                        // starts anew.
                        socketManager.release(true);
                        // Cleared so setupSocket builds a new presenter on the next joinGroup.
                        socketManager = null;
                    } else {
                        joined = true;

                        group = response.groupInfo;
                        if (group != null) {
                            // Online count and follow flag arrive beside groupInfo, so they are
                            // copied onto it to be read through getGroup.
                            group.onLineCount = response.onlineCount;

                            group.isFollow = response.isFollow;
                        }

                        if (group == null) {
                            Logger.writeSocketError("GroupServer", "enterGroup success but groupInfo is null");
                        }

                        if (group != null) {
                            GroupManager.this.groupId = group.groupId;

                            // Both the presenter and SocketCenter must track the id the server
                            // confirmed, which after switchGroup differs from the one the
                            // presenter was built with.
                            socketManager.setGroupId(GroupManager.this.groupId);
                            SocketCenter.getInstance().ensureGroup(GroupManager.this.groupId);

                            // The queue has to be set before syncCurrentSong, which takes the song
                            // to play from it.
                            queue = response.queues;
                            syncCurrentSong(response);

                            loadMembers();
                        }
                    }

                    // The screen hears about success and failure alike, and only after the state
                    // above is updated.
                    if (callback != null) {
                        callback.onEnterGroup(response, host);
                    }
                }

                @Override
                public void onCountChanged(GroupCountData response) {
                    int status = response.status;
                    // A positive status is an arrival and anything else a departure; contains and
                    // remove match members by User equality.
                    boolean isEnter = status > 0;
                    User user = response.userInfo;

                    // If loadMembers has not filled the list yet, the member change is skipped,
                    // but the online count is still updated.
                    if (user != null && group != null && group.members != null) {
                        if (isEnter) {
                            if (!group.members.contains(user)) {
                                group.members.add(user);
                            }
                        } else {
                            group.members.remove(user);
                        }
                    }

                    int count = response.count;
                    if (group != null) {
                        group.onLineCount = count;
                    }

                    if (callback != null) {
                        callback.onOnlineCountChanged(count);
                    }
                    if (listener != null) {
                        listener.onOnlineCountChanged(count);
                    }
                }

                @Override
                public void onSongsChanged(Songs response) {
                    if (response != null) {
                        List<Song> songs = response.queues;
                        // When the head is the same song (equal songToken), its counts carry over.
                        // For example, an old head with token 7 and praiseNum 3 hands praiseNum 3
                        // to a new head with token 7, so counts gathered by onPraise survive a
                        // queue refresh.
                        if (songs != null && songs.size() > 0 && queue != null && queue.size() > 0) {
                            Song oldTop = queue.get(0);
                            Song newTop = songs.get(0);
                            if (oldTop.songToken == newTop.songToken) {
                                newTop.weakNum = oldTop.weakNum;
                                newTop.praiseNum = oldTop.praiseNum;
                            }
                        }
                        // Only the queue changes here; playback is not touched, unlike in
                        // onSongsUpdated.
                        queue = songs;
                        if (callback != null) {
                            callback.onQueueChanged(songs);
                        }

                        if (group != null) {
                            group.songCount = response.playCount;
                        }

                        if (callback != null) {
                            callback.onSongCountChanged(response.playCount);
                        }
                    }
                }

                @Override
                public void onSongsUpdated(List<Song> list) {
                    // A new list always restarts playback at its head from seek 0, and a null or
                    // empty list stops playback.
                    queue = list;
                    if (list != null && list.size() > 0) {
                        Song song = list.get(0);
                        PlayService.play(song, 0);
                        if (group != null) {
                            group.playSong = song;
                        }
                    } else {
                        PlayService.stop();
                        if (group != null) {
                            group.playSong = null;
                        }
                    }
                    if (listener != null) {
                        listener.onSongListChanged(list);
                    }
                    if (callback != null) {
                        callback.onSongListChanged(list);
                    }
                }

                @Override
                public void onSongSwitch() {
                    if (callback != null) {
                        // The song passed may be null when no room is held or the queue is empty.
                        callback.onSongShared(fetchFirstSong());
                    }
                }
            });
        }
    }

    private void loadMembers() {
        // Uses groupId as it stands at call time; on success the list replaces the members only if
        // a room is still held, and on failure the old list stays.
        RetrofitManager.getInstance().fetchGroupMembers("GroupServer", groupId, new ResultCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> result) {
                if (group != null) {
                    group.members = result;
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }


    /**
     * Same head as getCurrentSong, but null whenever no group is held.
     */
    private Song fetchFirstSong() {
        if (group != null) {
            List<Song> queue = getQueue(group.groupId);
            if (queue != null && queue.size() > 0) {
                return queue.get(0);
            }
        }
        return null;
    }

    /**
     * Handles three cases: not joined sends a first enter; joined to the same id only tells the
     * screen to resume, with no network call; joined to another id switches, and the outcome
     * arrives in onEnterGroup.
     */
    public void joinGroup(long groupId) {
        //socket只在第一次进社区时创建，之后即使切换社区也不会重新创建
        setupSocket(groupId);

        if (joined) {
            if (groupId == this.groupId) {
                Logger.log("GroupServer", "resume group and groupId = " + groupId);
                if (callback != null) {
                    callback.onGroupResumed();
                }
            } else {
                // socketManager is non-null here because every path that sets joined to false also
                // releases it, and only a successful enter sets joined.
                socketManager.switchGroup(groupId);
            }
        } else {
            socketManager.enterGroup(true);
        }
    }

    /**
     * Wraps one song in a list for showSongs; a null song does nothing.
     */
    public void playSongInGroup(Context context, Group group, Song song) {
        if (song != null) {
            List<Song> list = new ArrayList<Song>();
            list.add(song);
            showSongs(context, group, list);
        }
    }

    /**
     * Shares songs to a room. A null group or an empty list does nothing, and the request goes out
     * through SocketCenter with its reply arriving in the callback below.
     */
    public void showSongs(final Context context, final Group group, List<Song> list) {
        if (group == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        // When a different room is held, leaves it and closes the music room screen before
        // sharing, so the state never mixes two rooms.
        if (this.group != null && this.group.groupId != group.groupId) {
            Logger.writeHttpError("GroupServer","强转了");
            stopAndExit(false);
            HollowApp.finishMusicRoom();
        }

        final SocketMessage req = RequestFactory.shareSongs("GroupServer", group.groupId, list, new ResultCallback<List<Song>>() {
            @Override
            public void onSuccess(List<Song> result) {
                // A null result is ignored, and no event is posted.
                if (result != null) {
                    final Songs songs = new Songs();
                    songs.queues = result;
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 2000;
                        }

                        @Override
                        public Result getResult() {
                            return null;
                        }

                        @Override
                        public Object getPayload() {
                            return songs;
                        }
                    };
                    EventBus.getInstance().post(event);
                    // Called from any screen other than MusicRoom, it opens the room with the
                    // shared songs and finishes a calling Activity, so back does not return to it.
                    if (!(context instanceof MusicRoom)) {
                        AppUtils.openGroupWithSongs(context, group, songs);
                        if (context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                Logger.writeSocketError("GroupServer", "show music failure code = " + code);
            }
        });

        SocketCenter.getInstance().post(req);
    }


    public void setListener(SongListListener listener) {
        this.listener = listener;
    }

    public void setCallback(GroupSocketView callback) {
        this.callback = callback;
    }

    /**
     * Stops playback before leaving so nothing keeps playing from the old room.
     */
    public void stopAndExit(boolean fromUser) {
        PlayService.stop();
        leaveGroup(fromUser);
    }

    public List<Song> getQueue(long groupId) {
        return queue;
    }

    public void clearCallback() {
        callback = null;
    }

    public void leaveGroup(boolean fromUser) {
        // Cleared first, so the room screen gets no events during teardown.
        clearCallback();

        if (socketManager != null) {
            socketManager.release(fromUser);
            socketManager = null;
        }
        joined = false;

        if (queue != null) {
            // Cleared in place, which also empties the same list object handed earlier to
            // onQueueChanged and onSongListChanged.
            queue.clear();
        }
        group = null;

        // SocketCenter keeps a followed room; this check needs groupId, so it runs before groupId
        // is zeroed.
        if (!UserSettings.getInstance().isGroupFollowed(groupId)) {
            SocketCenter.getInstance().removeGroup(groupId);
        }
        groupId = 0;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isInGroup(long groupId) {
        return this.groupId == groupId;
    }

    /**
     * Read from group rather than the groupId field, so after resetGroupId this still returns the
     * held room's id.
     */
    public long getGroupId() {
        return group != null ? group.groupId : 0;
    }

    public Song getCurrentSong() {
        return queue != null && queue.size() > 0 ? queue.get(0) : null;
    }

    public long getCurrentSongToken() {
        Song song = getCurrentSong();
        return song != null ? song.songToken : 0;
    }

    /**
     * Keeps group and joined, so a later joinGroup for the same room sees a different id and
     * switches instead of resuming.
     */
    public void resetGroupId() {
        groupId = 0;
    }
}
