/*
 * Holds the app's single socket.io connection and turns its server events into callbacks on the
 * SocketListeners registered through the inherited registry, under the same event names passed to
 * socket.on. initSocket builds the socket and binds one Emitter.Listener per server event. Most of
 * these log the payload and hand it to dispatch, which posts to a main-thread handler, parses the
 * JSON into that event's model type and updates the per-group GroupCache history. It then calls
 * only the listeners whose getGroupId matches the payload's group. post does nothing until connect
 * has run. close tears everything down and drops the singleton.
 */
package com.lorlenia.hollow.socket;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.CutFrontData;
import com.lorlenia.hollow.model.socket.GroupCountData;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.MusicSocket;
import com.lorlenia.hollow.model.socket.PraiseData;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SocketCenter extends ListenerRegistry<SocketListener> {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile SocketCenter instance;
    private Socket socket;
    /**
     * Replaced together with each new socket in initSocket. It stays null until the first connect,
     * so post and disconnectAll do nothing before then.
     */
    private SocketManager session;
    /**
     * Set true by the connect callback and false by the disconnect and connect-error callbacks;
     * connect itself asks socket.connected() instead.
     */
    private boolean connected;
    /**
     * The hollow.socketUrl system property overrides the server address; the default applies when
     * the property is unset.
     */
    private static final String BASE_URL = System.getProperty("hollow.socketUrl", "http://203.0.113.10:40001");

    private static final String LOG = "SocketCenter";

    private SocketCenter() {
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return the existing
     * object without synchronizing.
     */
    public static SocketCenter getInstance() {
        if (instance == null) {
            synchronized (SocketCenter.class) {
                if (instance == null) {
                    instance = new SocketCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Chat history for one group, appended by dispatch on the main thread through addItem. It
     * exists only for groups created by ensureGroup.
     */
    public static class GroupCache {
        public long groupId;
        public List<ListItem> items = new ArrayList<>();

        public void addItem(ListItem item) {
            items.add(item);
        }
    }

    /**
     * Runs on the socket.io callback thread; notifyConnected moves the listener calls onto the
     * main thread.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.socketDebug(LOG, "onConnect id = " + socket.id());
            Logger.socketDebug(LOG, "onConnect ");
            connected = true;
            notifyConnected();
        }
    };

    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.socketDebug(LOG, "onDisconnect ");
            if (session != null) {
                // Cancels whatever the session still holds under the LOG tag, because those
                // requests cannot complete on a dropped connection.
                session.cancelByTag(LOG);
            }
            connected = false;
        }
    };
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.socketDebug(LOG, "onConnectError ");
            if (session != null) {
                session.cancelByTag(LOG);
            }
            connected = false;
            // Both connect_error and connect_timeout are bound to this listener in initSocket.
            // Listeners registered under connect_error receive onDisconnect.
            final List<SocketListener> listeners = getListeners("connect_error");
            if (listeners != null) {
                // The listener list is snapshotted before posting, so a listener registered after
                // the error is not called for it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketListener listener : listeners) {
                            listener.onDisconnect();
                        }
                    }
                });
            }
        }
    };

    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.socketDebug(LOG, "onEventError " + args[0].toString());
            // Listeners registered under "error" are told through onReconnect.
            final List<SocketListener> listeners = getListeners("error");
            if (listeners != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketListener listener : listeners) {
                            listener.onReconnect();
                        }
                    }
                });
            }
        }
    };

    private Emitter.Listener testListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only logs newEvent payloads; nothing is dispatched.
            if (args != null && args.length > 0 && args[0] != null) {
                Logger.socketDebug(LOG, "收到测试消息=" + args[0].toString());
            }
        }
    };

    private Emitter.Listener groupListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "收到群组消息=" + args[0].toString());
                }
                // The TypeToken carries the target model type into dispatch. The handlers below
                // repeat this log-then-dispatch pattern under their own event names.
                Type groupType = new TypeToken<GroupMessage>() {
                }.getType();
                dispatch(groupType, "m.group", args);
            }
        }
    };

    private Emitter.Listener praiseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "收到赞弱消息=" + args[0].toString());
                }
                Type praiseType = new TypeToken<PraiseData>() {
                }.getType();
                // Praise events are parsed as PraiseData and routed by its groupToken.
                dispatch(praiseType, "b.g.song.action", args);
            }

        }
    };

    private Emitter.Listener musicListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "收到音乐消息=" + args[0].toString());
                }
                Type musicType = new TypeToken<MusicSocket>() {
                }.getType();
                dispatch(musicType, "group.song.curr", args);
            }
        }
    };

    private Emitter.Listener songsListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onMusicUpdateListener=" + args[0].toString());
                }
                Type songsType = new TypeToken<Songs>() {
                }.getType();
                dispatch(songsType, "b.g.song", args);
            }
        }
    };

    private Emitter.Listener shareListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onGroupShareSongListener=" + args[0].toString());
                }
                // This payload is wrapped in Result, so dispatch reads it with
                // JsonParser.parseData and casts the result to Songs rather than using
                // parseObject.
                Type shareType = new TypeToken<Result<Songs>>() {
                }.getType();
                dispatch(shareType, "group.share.song", args);
            }
        }
    };

    private Emitter.Listener cutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onGroupMusicCutListener=" + args[0].toString());
                }
                // Uses the same Songs type as b.g.song, but dispatch also records the head of the
                // queue and calls onSongList instead of onSongs.
                Type cutType = new TypeToken<Songs>() {
                }.getType();
                dispatch(cutType, "b.g.song.play", args);
            }
        }
    };

    private Emitter.Listener cutFrontListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onMusicCutFrontListener=" + args[0].toString());
                }
                // Result-wrapped like group.share.song; dispatch casts the parsed data to
                // CutFrontData.
                Type cutFrontType = new TypeToken<Result<CutFrontData>>() {
                }.getType();
                dispatch(cutFrontType, "b.g.song.switch", args);
            }
        }
    };

    private Emitter.Listener songCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onSongCountListener =>" + args[0].toString());
                }
                Type songCountType = new TypeToken<GroupCountData>() {
                }.getType();
                // Song-count, join and leave events all parse to GroupCountData. Dispatch tells
                // them apart by event name.
                dispatch(songCountType, "b.g.song.count", args);
            }
        }
    };

    private Emitter.Listener memberInListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onMemberIn =>" + args[0].toString());
                }
                Type inType = new TypeToken<GroupCountData>() {
                }.getType();
                // For joins, dispatch sets status to 1 before notifying.
                dispatch(inType, "b.g.join", args);
            }
        }
    };

    private Emitter.Listener memberLeaveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onMemberLeave =>" + args[0].toString());
                }
                Type leaveType = new TypeToken<GroupCountData>() {
                }.getType();
                // For leaves, dispatch sets status to -1, so listeners can tell a leave from a
                // join in the shared onGroupCount callback.
                dispatch(leaveType, "b.g.leave", args);
            }
        }
    };

    private Emitter.Listener resetListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null) {
                if (args.length > 0 && args[0] != null) {
                    Logger.socketDebug(LOG, "onResetListener=" + args[0].toString());
                }
                // The global.rush event logs the user out on the activity currently on top. It is
                // not routed through handler or dispatch, and it does nothing when no activity is
                // on top.
                Activity activity = HollowApp.getTopActivity();
                Logger.socketDebug(LOG, "顶部activity =>" + activity);
                if (activity != null) {
                    AppUtils.logoutWithReset(activity, true);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so every callback posted by dispatch and notifyConnected runs on
     * the UI thread in posting order. HollowApp.appContext must be set before the first
     * getInstance.
     */
    private Handler handler = new Handler(HollowApp.appContext.getMainLooper());
    /**
     * Only touched by close, which stops its timer.
     */
    private TimerController store = new TimerController();

    /**
     * Keyed by group id. Only ensureGroup adds entries; removeGroup and ensureGroup's eviction
     * remove them.
     */
    private Map<Long, GroupCache> groups = new HashMap<>();

    private void addItem(long groupId, ListItem item) {
        GroupCache cache = groups.get(groupId);
        // Items for a group that was never ensured, or has been removed, are silently dropped.
        if (cache != null) {
            cache.addItem(item);
        }
    }

    private void addGroupMessage(long groupId, GroupMessage message) {
        if (message != null) {
            boolean isSelf = false;
            if (message.sender != null) {
                // A message counts as the user's own when sender.userToken equals the session user
                // id. A null sender always counts as another member's message.
                isSelf = message.sender.userToken == UserSession.getInstance().getUserId();
            }
            ListItem<GroupMessage> item = new ListItem<>();
            if (isSelf) {
                // Item types used in the cache: 1 for the user's own message, 0 for others, 2 for
                // a new queue head and 3 for a switched song.
                item.type = 1;
            } else {
                item.type = 0;
            }
            item.data = message;
            addItem(groupId, item);
        }
    }

    private void addSong(long groupId, Song song) {
        if (song != null) {
            ListItem<Song> item = new ListItem<>();
            item.type = 3;
            item.data = song;
            addItem(groupId, item);
        }
    }

    private void addQueue(long groupId, List<Song> queues) {
        // Only the first song of the queue is recorded, and a null or empty queue adds nothing.
        // For example, queues [A, B, C] add one type 2 item holding A.
        if (queues != null && queues.size() > 0) {
            Song firstSong = queues.get(0);
            ListItem<Song> item = new ListItem<>();
            item.type = 2;
            item.data = firstSong;
            addItem(groupId, item);
        }
    }

    /**
     * Needs a non-empty first argument, whose toString is the JSON text. Parsing, cache updates
     * and listener calls all happen inside the posted Runnable, so they run on the main thread in
     * arrival order. An event name with no matching branch is ignored.
     */
    private void dispatch(final Type type, final String event, Object... args) {
        if (args != null && args.length > 0) {
            final String json = args[0].toString();
            if (!TextUtils.isEmpty(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("connect".equals(event)) {
                            final List<SocketListener> listeners = getListeners("connect");
                            for (SocketListener listener : listeners) {
                                listener.onConnect();
                            }
                        } else if ("disconnect".equals(event)) {
                            final List<SocketListener> listeners = getListeners("disconnect");
                            for (SocketListener listener : listeners) {
                                listener.onTimeout();
                            }
                        } else if ("connect_error".equals(event)) {
                            final List<SocketListener> listeners = getListeners("connect_error");
                            for (SocketListener listener : listeners) {
                                listener.onDisconnect();
                            }
                        } else if ("connect_timeout".equals(event)) {
                            final List<SocketListener> listeners = getListeners("connect_timeout");
                            for (SocketListener listener : listeners) {
                                listener.onJoin();
                            }
                        } else if ("auth.bind".equals(event)) {
                            final List<SocketListener> listeners = getListeners("auth.bind");
                            for (SocketListener listener : listeners) {
                                listener.onLeave();
                            }
                        } else if ("m.group".equals(event)) {
                            // message.receiver is the group id; it selects both the cache entry
                            // and the listeners to notify.
                            final GroupMessage message = JsonParser.parseObject(type, json);
                            if (message != null) {
                                // The message is appended to the cache before listeners run, so a
                                // listener reading getGroup already sees it.
                                addGroupMessage(message.receiver, message);
                                List<SocketListener> listeners = getListeners("m.group");
                                if (listeners != null) {
                                    for (SocketListener listener : listeners) {
                                        if (listener.getGroupId() == message.receiver) {
                                            listener.onGroupMessage(message);
                                        }
                                    }
                                }
                            }
                        } else if ("b.g.song.action".equals(event)) {
                            final PraiseData praiseData = JsonParser.parseObject(type, json);
                            if (praiseData != null) {
                                List<SocketListener> listeners = getListeners("b.g.song.action");
                                if (listeners != null) {
                                    for (SocketListener listener : listeners) {
                                        if (listener.getGroupId() == praiseData.groupToken) {
                                            // The payload's up field is passed as the type
                                            // argument, and userToken as the user id.
                                            listener.onPraise(praiseData.userToken, praiseData.up,
                                                    praiseData.weakNum, praiseData.praiseNum);
                                        }
                                    }
                                }
                            }
                        } else if ("group.song.curr".equals(event)) {

                        } else if ("b.g.song".equals(event)) {
                            // Listeners are called only when the parsed Songs is non-null and its
                            // groupId matches theirs.
                            final Songs songs = JsonParser.parseObject(type, json);
                            List<SocketListener> listeners = getListeners("b.g.song");
                            if (songs != null && listeners != null) {
                                for (SocketListener socketListener : listeners) {
                                    if (socketListener.getGroupId() == songs.groupId) {
                                        socketListener.onSongs(songs);
                                    }
                                }
                            }
                        } else if ("group.share.song".equals(event)) {
                            // parseData returns the unwrapped payload of the Result type built in
                            // shareListener.
                            final Songs songs = (Songs) JsonParser.parseData(type, json);
                            List<SocketListener> listeners = getListeners("group.share.song");
                            if (songs != null && listeners != null) {
                                for (SocketListener socketListener : listeners) {
                                    if (socketListener.getGroupId() == songs.groupId) {
                                        socketListener.onSongs(songs);
                                    }
                                }
                            }
                            // Logs the first shared song's link, and only when the queue is
                            // non-empty.
                            if (songs != null && songs.queues != null && songs.queues.size() > 0) {
                                Logger.socketDebug(LOG, "收到分享消息==>" + songs.queues.get(0).sourceLink);
                            }
                        } else if ("b.g.song.play".equals(event)) {
                            final Songs songs = JsonParser.parseObject(type, json);
                            if (songs != null) {
                                // The queue head is cached before listeners are notified, as with
                                // group messages.
                                addQueue(songs.groupId, songs.queues);
                                List<SocketListener> listeners = getListeners("b.g.song.play");
                                if (listeners != null && songs != null) {
                                    for (SocketListener listener : listeners) {
                                        if (listener.getGroupId() == songs.groupId) {
                                            listener.onSongList(songs.queues);
                                        }
                                    }
                                }
                            }
                        } else if ("b.g.song.switch".equals(event)) {
                            final CutFrontData data = (CutFrontData) JsonParser.parseData(type, json);
                            if (data != null) {
                                // The cached song is the one GroupManager currently reports, not
                                // one from the payload. It is added only when the user is in that
                                // group, while listeners are notified either way.
                                if (GroupManager.getInstance().isInGroup(data.groupId)) {
                                    addSong(data.groupId, GroupManager.getInstance().getCurrentSong());
                                }
                                List<SocketListener> listeners = getListeners("b.g.song.switch");
                                if (listeners != null) {
                                    for (SocketListener listener : listeners) {
                                        if (listener.getGroupId() == data.groupId) {
                                            listener.onSongSwitch();
                                        }
                                    }
                                }
                            }
                        } else if ("b.g.join".equals(event)) {
                            final GroupCountData countData = JsonParser.parseObject(type, json);
                            List<SocketListener> listeners = getListeners("b.g.join");
                            if (listeners != null && countData != null) {
                                // Status records direction: 1 for a join here and -1 for a leave
                                // below. Listeners get the same onGroupCount callback for both.
                                countData.status = 1;
                                for (SocketListener listener : listeners) {
                                    if (listener.getGroupId() == countData.groupId) {
                                        listener.onGroupCount(countData);
                                    }
                                }
                            }
                        } else if ("b.g.leave".equals(event)) {
                            final GroupCountData countData = JsonParser.parseObject(type, json);
                            List<SocketListener> listeners = getListeners("b.g.leave");
                            if (listeners != null && countData != null) {
                                countData.status = -1;
                                for (SocketListener listener : listeners) {
                                    if (listener.getGroupId() == countData.groupId) {
                                        listener.onGroupCount(countData);
                                    }
                                }
                            }
                        } else if ("b.g.song.count".equals(event)) {
                            final GroupCountData countData = JsonParser.parseObject(type, json);
                            if (countData != null) {
                                List<SocketListener> listeners = getListeners("b.g.song.count");
                                if (listeners != null) {
                                    for (SocketListener listener : listeners) {
                                        if (listener.getGroupId() == countData.groupId) {
                                            // Only the count field is passed on, not the whole
                                            // GroupCountData.
                                            listener.onSongCount(countData.count);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new socket when none exists or when userId differs from the session's user id;
     * otherwise the existing socket and its bindings are reused. For example, with session user 5,
     * connect for user 5 reuses the socket, while connect for user 8 rebuilds it.
     */
    private void initSocket(long userId) {
        if (socket == null || userId != UserSession.getInstance().getUserId()) {
            try {
                IO.Options options = new IO.Options();
                String deviceInfo = MessageBuilder.buildDeviceInfo();
                Logger.socketDebug(LOG, "deviceInfo => " + deviceInfo);
                // Every rebuilt socket gets a fresh random uuid and the current device info in its
                // connection query.
                options.query = "authorization=Basic AAAAAAAAAAAAAAA&device=" + deviceInfo + "&uuid=" + UUID.randomUUID();
                if (socket != null) {
                    // Handlers are detached before the old socket disconnects, so its disconnect
                    // event does not reach this instance's callbacks.
                    socket.off();
                    socket.disconnect();
                }
                socket = IO.socket(BASE_URL, options);
                // A new SocketManager wraps the new socket; the old session, with anything still
                // queued in it, is dropped.
                session = new SocketManager(socket);
                socket.on("connect", connectListener);
                socket.on("disconnect", disconnectListener);
                socket.on("connect_error", connectErrorListener);
                socket.on("connect_timeout", connectErrorListener);
                socket.on("error", errorListener);
                socket.on("m.group", groupListener);
                socket.on("b.g.song.action", praiseListener);
                socket.on("group.song.curr", musicListener);
                socket.on("b.g.song", songsListener);
                socket.on("group.share.song", shareListener);
                socket.on("b.g.song.play", cutListener);
                socket.on("b.g.song.switch", cutFrontListener);
                socket.on("b.g.join", memberInListener);
                socket.on("b.g.leave", memberLeaveListener);
                socket.on("global.rush", resetListener);
                socket.on("b.g.song.count", songCountListener);
                socket.on("newEvent", testListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public GroupCache getGroup(long groupId) {
        // Returns null for a group that ensureGroup has not created or that has since been
        // removed.
        return groups.get(groupId);
    }

    public void post(SocketMessage message) {
        // Messages posted before the first connect are dropped.
        if (session != null) {
            session.send(message);
        }
    }

    /**
     * synchronized so two concurrent connects cannot build two sockets. A null user is ignored.
     */
    public synchronized void connect(User user) {
        if (user != null) {
            initSocket(user.userId);
            if (!socket.connected()) {
                Logger.socketDebug(LOG, "connecting...");
                socket.connect();
            } else {
                // When the socket is already connected, no connect event will fire again, so
                // listeners are notified directly.
                notifyConnected();
            }
        }
    }

    public void disconnectAll(String tag) {
        // Cancels only what the session holds under the given tag; the socket stays connected.
        if (session != null) {
            session.cancelByTag(tag);
        }
    }

    /**
     * Order: drop queued messages, disconnect and detach the socket, stop the timer, empty the
     * listener registry, then release the singleton.
     */
    public synchronized void close() {
        Logger.socketDebug(LOG, "exit socket");
        if (session != null) {
            session.clearPending();
        }
        if (socket != null) {
            socket.disconnect();
            socket.off();
        }
        if (store != null) {
            store.stopTimer();
        }
        clear();
        // The next getInstance builds a fresh SocketCenter with no listeners and no group caches.
        // Anyone still holding this reference keeps a closed object.
        instance = null;
    }

    public void ensureGroup(long groupId) {
        // A group id of 0 is ignored. For example, with groups {7 followed, 9 unfollowed},
        // ensureGroup(12) removes 9 and creates 12, while ensureGroup(9) removes nothing and keeps
        // 9.
        if (groupId != 0) {
            // drop at most one cached group that is neither followed nor the requested one
            for (Iterator<Map.Entry<Long, GroupCache>> iterator = groups.entrySet().iterator(); iterator.hasNext(); ) {
                GroupCache cache = iterator.next().getValue();
                if (!UserSettings.getInstance().isGroupFollowed(cache.groupId) && cache.groupId != groupId) {
                    iterator.remove();
                    Logger.socketDebug(LOG, "remove temp group id => " + cache.groupId);
                    break;
                }
            }
            GroupCache groupCache = groups.get(groupId);
            // An existing cache is kept, so a group's history survives repeated ensureGroup calls.
            if (groupCache == null) {
                groupCache = new GroupCache();
                groupCache.groupId = groupId;
                groups.put(groupId, groupCache);
            }
        }
    }

    public Handler getHandler() {
        // Exposes the main-thread handler that all listener callbacks are posted to.
        return handler;
    }

    public void removeGroup(long groupId) {
        // Discards that group's history. Later items for the group are dropped until ensureGroup
        // creates it again.
        groups.remove(groupId);
    }


    /**
     * Used both by the connect callback and by connect when the socket is already up. It snapshots
     * the connect listeners and calls onConnect on each on the main thread.
     */
    public void notifyConnected() {
        Logger.socketDebug(LOG, "callOnConnectListener");
        final List<SocketListener> listeners = getListeners("connect");
        if (listeners != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SocketListener listener : listeners) {
                        listener.onConnect();
                    }
                }
            });
        }
    }
}
