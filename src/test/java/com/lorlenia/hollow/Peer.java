/*
 * Connects its own socket.io client with a userToken in the device query, then waits until the
 * connection is up. request tags each payload with a fresh uuid, emits it, and polls until the
 * global.response listener has stored an answer under that uuid. A separate set of listeners
 * appends each push it receives, as "event payload", to a shared list. pushes filters that list by
 * event name.
 */
package com.lorlenia.hollow;

import static com.lorlenia.hollow.AppStart.waitFor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Another user's device in the same room: a socket.io client of the stand-in server, signed in as
 * that user, that sends the room's requests and keeps the pushes it is sent.
 */
public final class Peer implements Closeable {
    private final Socket socket;
    /**
     * Written on the socket's thread and read by the test thread that polls, which is why a
     * concurrent map is used.
     */
    private final Map<String, JSONObject> answers = new ConcurrentHashMap<>();
    /**
     * Every read and write of this list is done while holding its own lock.
     */
    private final List<String> pushes = new ArrayList<>();

    public Peer(long userToken) {
        IO.Options options = new IO.Options();
        // forceNew gives this peer its own connection, rather than sharing a manager with another
        // client for the same URL.
        options.forceNew = true;
        options.query = "device=" + "{\"userToken\":" + userToken + "}";
        try {
            socket = IO.socket(System.getProperty("hollow.socketUrl"), options);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        socket.on("global.response", (args) -> {
            JSONObject answer = (JSONObject) args[0];
            // An answer without a uuid is stored under the empty key, so no request ever picks it
            // up.
            answers.put(answer.optString("uuid"), answer);
        });
        // Each listener captures its own event name, and that name becomes the prefix that
        // pushes() filters on.
        for (String event : new String[]{"m.group", "b.g.song.action", "b.g.join", "b.g.leave", "b.g.song"}) {
            socket.on(event, (args) -> {
                synchronized (pushes) {
                    pushes.add(event + " " + args[0]);
                }
            });
        }
        socket.connect();
        waitFor("the peer's connection", socket::connected);
    }

    /** Sends a room request and returns the server's answer. */
    public JSONObject request(String event, String... fields) {
        try {
            JSONObject payload = new JSONObject();
            // The fields come in name and value pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fields.length; i += 2) {
                payload.put(fields[i], fields[i + 1]);
            }
            // The random uuid is what matches the server's answer to this request, even when
            // several requests are in flight.
            String uuid = UUID.randomUUID().toString();
            payload.put("uuid", uuid);
            socket.emit(event, payload);
            waitFor("the answer to " + event, () -> answers.containsKey(uuid));
            return answers.get(uuid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pushes of this event that the peer was sent, as text. */
    public List<String> pushes(String event) {
        List<String> found = new ArrayList<>();
        synchronized (pushes) {
            for (String push : pushes) {
                // The trailing space keeps a search for "b.g.song" from also matching
                // "b.g.song.action" pushes.
                if (push.startsWith(event + " ")) {
                    found.add(push);
                }
            }
        }
        return found;
    }

    @Override
    public void close() {
        socket.disconnect();
    }
}
