/*
 * Holds one outgoing socket request together with what its reply needs: the uuid for matching, the
 * event and payload for emitting, the tag for cancelling, the responseType for parsing, and the
 * callback. send hands the message to SocketCenter.
 */
package com.lorlenia.hollow.socket.message;

import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.socket.MessageBuilder;
import com.lorlenia.hollow.socket.SocketCenter;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SocketMessage<T> {

    public String uuid = "";
    public String event;
    public JSONObject payload;
    public String tag;

    /**
     * This is the default type when a factory sets none. It is captured inside this generic class,
     * so T is not bound to a concrete type here.
     */
    public Type responseType = new TypeToken<Result<T>>(){}.getType();
    public ResultCallback<T> callback;

    public SocketMessage() {

    }

    public SocketMessage(MessageBuilder.SocketMessage message) {
        this();
        this.uuid = message.uuid;
        this.payload = message.body;
    }

    public void send() {
        SocketCenter.getInstance().post(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocketMessage that = (SocketMessage) o;

        // Equality and the hash cover uuid, event, payload, callback and responseType, but not
        // tag.
        return uuid.equals(that.uuid)
                && event.equals(that.event)
                && payload.equals(that.payload)
                && callback.equals(that.callback)
                && responseType.equals(that.responseType);

    }

    @Override
    public int hashCode() {
        int result = uuid.hashCode();
        result = 31 * result + event.hashCode();
        result = 31 * result + payload.hashCode();
        result = 31 * result + callback.hashCode();
        result = 31 * result + responseType.hashCode();
        return result;
    }
}
