/*
 * Sends follow, unfollow and vote requests and turns each outcome into an EventBus event whose
 * type names the action and whose Result tells success from failure. Group follows go through
 * SocketCenter as socket messages; user follows and song votes go through RetrofitManager. On
 * success the matching UserSettings set is updated before the event is posted; failures leave
 * UserSettings as it was. An id of zero or less sends nothing and posts no event.
 */
package com.lorlenia.hollow.network;

import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.Logger;

public class FollowManager {
    /**
     * Sent over the socket. On success the group is added and type 1100 is posted; a failure posts
     * 1100 with ret 0.
     */
    public static void subscribeFollowSocket(long groupId) {
        // Ids of zero or below are dropped silently: no message is sent and no event is posted, so
        // a page waiting for type 1100 gets nothing back.
        if (groupId > 0) {
            // The tag passed is the fixed string "FollowManager", not a page's tag. groupId is
            // captured by the anonymous callbacks, which run after this method has returned.
            SocketMessage socketMessage = RequestFactory.followGroup("FollowManager", groupId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger.log("FollowManager", "socket关注 success");
                    // Recorded before the event is posted, so a listener that reads UserSettings
                    // while handling 1100 already sees the group as followed.
                    UserSettings.getInstance().addGroupFollow(groupId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1100;
                        }

                        @Override
                        public Result getResult() {
                            // A new Result is built on every getResult call, so each listener gets
                            // its own object with ret 1 and none can change what another sees.
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    Logger.log("FollowManager", "socket关注失败 code => " + code);
                    // Only the log keeps the failure code; listeners receive the type and a
                    // failure Result but not the code itself.
                    EventBus.getInstance().post(failed(1100));
                }

            });
            // The reply is handled by the callback carried inside the message, so this method
            // returns before either outcome is known.
            SocketCenter.getInstance().post(socketMessage);
        }
    }

    /**
     * Mirror of subscribeFollowSocket using type 1101.
     */
    public static void unsubscribeFollowSocket(long groupId) {
        // Same guard as subscribing: a groupId of zero or below sends nothing and posts no 1101
        // event.
        if (groupId > 0) {
            SocketMessage socketMessage = RequestFactory.unfollowGroup("FollowManager", groupId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger.log("FollowManager", "通知socket取消关注 success");
                    // The group leaves the local follow set only after the reply succeeds; on
                    // failure UserSettings still lists it as followed.
                    UserSettings.getInstance().removeGroupFollow(groupId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1101;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    Logger.log("FollowManager", "通知socket取消关注失败 code => " + code);
                    EventBus.getInstance().post(failed(1101));
                }
            });
            SocketCenter.getInstance().post(socketMessage);
        }
    }


    /**
     * Goes over HTTP. Success and failure both post type 1110; ret tells them apart.
     */
    public static void followUser(long hollowId) {
        // Unlike the group methods, this goes through RetrofitManager over HTTP and has no
        // separate post call after it.
        if (hollowId > 0) {
            RetrofitManager.getInstance().favoriteHollow("FollowManager", hollowId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger.log("FollowManager", "follow success");
                    // The id joins the local follow set before the 1110 success event goes out, in
                    // the same order used for groups.
                    UserSettings.getInstance().addFollow(hollowId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1110;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    Logger.writeSocketError("FollowManager", "follow failure code ==> " + code);
                    EventBus.getInstance().post(failed(1110));
                }
            });
        }
    }

    /**
     * Mirror of followUser with type 1111.
     */
    public static void unfollowUser(long hollowId) {
        if (hollowId > 0) {
            // Same shape as followUser, calling unfavoriteHollow and posting 1111; an id of zero
            // or below does nothing.
            RetrofitManager.getInstance().unfavoriteHollow("FollowManager", hollowId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger.log("FollowManager", "unFollowUser success");
                    // Removed before posting, so 1111 listeners already see the user as unfollowed
                    // when they query UserSettings.
                    UserSettings.getInstance().removeFollow(hollowId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1111;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    Logger.writeSocketError("FollowManager", "unFollowUser failure code ==> " + code);
                    EventBus.getInstance().post(failed(1111));
                }
            });
        }
    }

    /**
     * The event a failed room follow (1100) or unfollow (1101), or user follow (1110) or unfollow
     * (1111) posts: ret 0, so the page shows its failure message.
     */
    private static Event failed(final int type) {
        return new BaseEvent() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public Result getResult() {
                // The Result keeps its defaults here, whereas the vote failures below set ret 0
                // explicitly on a new Result.
                return new Result();
            }
        };
    }

    /**
     * The branch depends only on whether UserSettings lists the song as collected. A listed song
     * goes to voteHollowDown and posts 1054; otherwise it goes to voteHollowUp and posts 1052.
     * Local state changes only when a reply succeeds, so two toggles before the first reply both
     * send the same request.
     */
    public static void toggleFollow(long songId) {
        boolean collectSong = UserSettings.getInstance().isCollectSong(songId);
        if (collectSong) {
            unfollowUserFallback(songId);
        } else {
            followUserFallback(songId);
        }
    }

    /**
     * Votes the song up through RetrofitManager and, on success, adds it to the collected songs.
     * Both outcomes post type 1052, with ret 1 on success and ret 0 on failure.
     */
    public static void followUserFallback(long songId) {
        // Zero or negative ids send nothing and post no event, so a toggle with such an id has no
        // visible effect.
        if (songId > 0) {
            RetrofitManager.getInstance().voteHollowUp("FollowManager", songId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    UserSettings.getInstance().addCollectSong(songId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1052;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    // The failure event sets ret 0 explicitly and, like the success event, has no
                    // payload, so listeners cannot tell which song failed.
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1052;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 0;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }
            });
        }
    }

    /**
     * Counterpart of followUserFallback: votes down, removes the song from the collected set on
     * success and posts 1054 either way.
     */
    public static void unfollowUserFallback(long songId) {
        if (songId > 0) {
            RetrofitManager.getInstance().voteHollowDown("FollowManager", songId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Removal comes before the event, so a listener refreshing from isCollectSong
                    // sees the song as no longer collected.
                    UserSettings.getInstance().removeCollectSong(songId);
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1054;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 1;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onFailure(int code) {
                    Event event = new Event() {
                        @Override
                        public int getType() {
                            return 1054;
                        }

                        @Override
                        public Result getResult() {
                            Result result = new Result();
                            result.ret = 0;
                            return result;
                        }

                        @Override
                        public Object getPayload() {
                            return null;
                        }
                    };
                    EventBus.getInstance().post(event);
                }
            });
        }
    }
}
