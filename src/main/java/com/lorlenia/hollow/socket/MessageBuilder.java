/*
 * Builds the JSON bodies sent over the group socket. Every builder except buildDeviceInfo creates
 * a fresh random UUID. It writes that UUID into the body as "uuid" along with the current user's
 * id as "userToken", and returns both in a SocketMessage. A JSONException while filling the body
 * is printed and swallowed, so the partly filled body is still returned. buildDeviceInfo returns a
 * plain JSON string with no UUID.
 */
package com.lorlenia.hollow.socket;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {
    /**
     * Used only to turn lists of song ids into JSON array text for org.json.
     */
    private static Gson gson = new Gson();

    /**
     * The body is uuid, userToken and groupToken; buildLeaveGroup, buildGroupStatus and
     * buildGroupExit produce the same three fields, so the body alone does not tell these messages
     * apart.
     */
    public static SocketMessage buildJoinGroup(long groupToken) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            // The user id is read from UserSession on each call, so it reflects the session at
            // build time.
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.toString();
        return new SocketMessage(uuid, body);
    }

    /**
     * Shared by the chat builders: channel is fixed at 2, len carries the duration, and network
     * and time (epoch milliseconds) are read at build time.
     */
    private static SocketMessage buildChatMessage(final long receiver, final int msgType, final String message,
                                                  final long duration) {
        final JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("receiver", receiver);
            body.put("msgType", msgType);
            body.put("channel", 2);
            // org.json removes the key when put is given null, so a null message yields a body
            // with no content field.
            body.put("content", message);
            body.put("len", duration);
            body.put("network", AppUtils.getNetworkType());
            body.put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        body.toString();
        return new SocketMessage(uuid, body);
    }

    public static SocketMessage buildLikeSong(long groupToken, long songToken) {
        return buildSongAction(groupToken, songToken, 1);
    }

    /**
     * point is the vote sent for a song: buildLikeSong passes 1 and buildDislikeSong passes -1.
     */
    private static SocketMessage buildSongAction(long groupToken, long songToken, int point) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
            body.put("songToken", songToken);
            body.put("point", point);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new SocketMessage(uuid, body);
    }

    public static SocketMessage buildGroupMessage(final long receiver, final String message) {
        // Group text messages use msgType 1 and a zero duration.
        return buildChatMessage(receiver, 1, message, 0);
    }

    public static SocketMessage buildPlaylistMessage(long groupToken, List<Long> songs) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
            if (songs != null) {
                // Gson writes the Long list as JSON array text, which org.json then reparses; e.g.
                // [3, 8] becomes "song":[3,8]. A null list leaves "song" out and an empty one
                // sends [].
                JsonArray songsArray = gson.toJsonTree(songs).getAsJsonArray();
                JSONArray songsJson = new JSONArray(songsArray.toString());
                body.put("song", songsJson);
            }
            body.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body.toString();
        return new SocketMessage(uuid, body);
    }

    /**
     * Device registration payload returned as a string: platform is fixed at 2 and allowPush at 1,
     * and no uuid is added.
     */
    public static String buildDeviceInfo() {
        final JSONObject object = newJsonObject();
        try {
            object.put("userToken", UserSession.getInstance().getUserId());
            object.put("deviceToken", AppUtils.getDeviceId());
            object.put("brand", AppUtils.getDeviceBrand());
            object.put("model", AppUtils.getDeviceModel());
            object.put("version", AppUtils.getOsVersion());
            object.put("platform", 2);
            object.put("pushToken", "");
            object.put("allowPush", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public static SocketMessage buildLeaveGroup(long groupToken) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.toString();
        return new SocketMessage(uuid, body);
    }

    public static SocketMessage buildDislikeSong(long groupToken, long songToken) {
        return buildSongAction(groupToken, songToken, -1);
    }

    private static JSONObject newJsonObject() {
        return new JSONObject();
    }

    public static SocketMessage buildGroupStatus(long groupToken) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body.toString();
        return new SocketMessage(uuid, body);
    }

    public static SocketMessage buildAddSong(long groupToken, long songToken) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
            // The single song is wrapped in a list so that "song" has the same array form as in
            // buildPlaylistMessage, e.g. songToken 42 gives "song":[42]; unlike that builder,
            // there is no time field.
            List<Long> songs = new ArrayList();
            songs.add(songToken);
            if (songs != null) {
                JsonArray songsArray = gson.toJsonTree(songs).getAsJsonArray();
                JSONArray songsJson = new JSONArray(songsArray.toString());
                body.put("song", songsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.toString();
        return new SocketMessage(uuid, body);
    }

    public static SocketMessage buildGroupExit(long groupToken) {
        JSONObject body = newJsonObject();
        String uuid = UUID.randomUUID().toString();
        try {
            body.put("uuid", uuid);
            body.put("userToken", UserSession.getInstance().getUserId());
            body.put("groupToken", groupToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.toString();
        return new SocketMessage(uuid, body);
    }

    /**
     * Holds the same UUID that is inside body, so it can be read without parsing the JSON.
     */
    public static class SocketMessage {
        public String uuid;
        public JSONObject body;

        public SocketMessage(String uuid, JSONObject body) {
            this.uuid = uuid;
            this.body = body;
        }
    }
}
