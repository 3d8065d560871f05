/*
 * Builds ready-to-send socket requests for group, queue, song sharing, voting and chat actions.
 * Each method wraps a MessageBuilder result, which supplies the uuid and the JSON body. It then
 * sets the event name the socket emits, the tag that SocketManager.cancelByTag matches, the
 * callback, and the Type that JsonParser uses to read the reply. Nothing is sent here; callers
 * send the returned message afterwards.
 */
package com.lorlenia.hollow.socket;

import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.socket.message.SocketMessage;

import java.util.ArrayList;
import java.util.List;

public class RequestFactory {

    public static SocketMessage<List<Song>> loadMyWait(String tag, long token,
                                                       ResultCallback<List<Song>> callback) {
        SocketMessage<List<Song>> request = new SocketMessage<>(MessageBuilder.buildGroupExit(token));
        request.tag = tag;
        request.callback = callback;
        request.event = "s.mywait";
        // The reply is parsed as a Result whose data is a list of songs, and SocketManager hands
        // that list to the callback.
        request.responseType = new TypeToken<Result<List<Song>>>(){}.getType();
        return request;
    }

    public static SocketMessage<EnterGroup> joinGroup(String tag, long token,
                                                      ResultCallback<EnterGroup> callback) {

        SocketMessage<EnterGroup> request = new SocketMessage<>(MessageBuilder.buildJoinGroup(token));
        request.tag = tag;
        request.callback = callback;
        request.event = "g.join";
        request.responseType = new TypeToken<Result<EnterGroup>>(){}.getType();
        return request;
    }

    public static SocketMessage<List<Song>> shareSongs(String tag, long token, List<Song> songs,
                                                      ResultCallback<List<Song>> callback) {

        // Only each song's songToken goes into the payload. An empty list yields an empty id list,
        // and a null songs argument throws before any message is built.
        List<Long> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.songToken);
        }
        SocketMessage<List<Song>> request = new SocketMessage<>(MessageBuilder.buildPlaylistMessage(token, ids));
        request.tag = tag;
        request.callback = callback;
        request.event = "s.share";
        request.responseType = new TypeToken<Result<List<Song>>>(){}.getType();
        return request;
    }

    public static SocketMessage<Void> groupMessages(String tag, long token, String content,
                                                  ResultCallback<Void> callback) {

        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildGroupMessage(token, content));
        request.tag = tag;
        request.callback = callback;
        // No responseType is set, so the default from SocketMessage is used. Because m.group is
        // not in SocketManager's null-data list, a successful reply without data reaches the
        // callback as failure 100001.
        request.event = "m.group";
        return request;
    }

    public static SocketMessage<Void> deleteMyWait(String tag, long groupToken, long songToken,
                                                   ResultCallback<Void> callback) {

        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildAddSong(groupToken, songToken));
        request.tag = tag;
        request.callback = callback;
        request.event = "s.mywait.del";
        // The raw Result type is used, so data, if present, is parsed without a specific element
        // type.
        request.responseType = new TypeToken<Result>(){}.getType();
        return request;
    }

    public static SocketMessage<Void> likeSong(String tag, long groupToken, long songToken,
                                                ResultCallback<Void> callback) {

        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildLikeSong(groupToken, songToken));
        request.tag = tag;
        request.callback = callback;
        // Like and dislike share the event s.point and differ only in the payload their builders
        // produce.
        request.event = "s.point";
        return request;
    }

    public static SocketMessage<Void> dislikeSong(String tag, long groupToken, long songToken,
                                                ResultCallback<Void> callback) {

        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildDislikeSong(groupToken, songToken));
        request.tag = tag;
        request.callback = callback;
        request.event = "s.point";
        return request;
    }

    public static SocketMessage<Void> leaveGroup(String tag, long token, ResultCallback<Void> callback) {
        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildLeaveGroup(token));
        request.tag = tag;
        request.callback = callback;
        request.event = "g.leave";
        return request;
    }

    public static SocketMessage<Void> followGroup(String tag, long token, ResultCallback<Void> callback) {
        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildGroupStatus(token));
        request.tag = tag;
        request.callback = callback;
        // Follow and unfollow send the same group-status payload and differ only in the event
        // name. Both events are allowed by SocketManager to succeed with no data.
        request.event = "g.follow";
        return request;
    }

    public static SocketMessage<Void> unfollowGroup(String tag, long token, ResultCallback<Void> callback) {
        SocketMessage<Void> request = new SocketMessage<>(MessageBuilder.buildGroupStatus(token));
        request.tag = tag;
        request.callback = callback;
        request.event = "g.unfollow";
        return request;
    }

}
