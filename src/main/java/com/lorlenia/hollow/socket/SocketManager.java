/*
 * Sends socket requests and routes each reply back to the request that caused it. send stores a
 * message under its uuid and emits it. The single global.response listener looks the uuid up,
 * parses the reply with that message's responseType, and posts the callback to SocketCenter's
 * handler. Each callback fires at most once because it is cleared after use, and cancelByTag drops
 * pending messages so their replies are only logged.
 */
package com.lorlenia.hollow.socket;

import android.text.TextUtils;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class SocketManager {

    private Socket socket;
    /**
     * Requests awaiting a reply, keyed by uuid; a second message with the same uuid replaces the
     * first.
     */
    private HashMap<String, SocketMessage> pendingMessages;

    public SocketManager(Socket socket) {
        this.socket = socket;
        this.pendingMessages = new HashMap<>();
        // All replies arrive on this one event and are told apart by their uuid field.
        this.socket.on("global.response", responseListener);
    }

    // events whose successful response may carry no data
    private boolean allowsNullData(String event) {
        return "s.msg.queueSwitch".equals(event) ||
                "auth.bind".equals(event) ||
                "auth.unbind".equals(event) ||
                "g.follow".equals(event) ||
                "g.unfollow".equals(event);
    }

    public void clearPending() {
        pendingMessages.clear();
    }

    public void send(final SocketMessage message) {

        // Without a network the message is neither stored nor emitted; a toast is shown and the
        // callback gets code -3 on the handler.
        if (!AppUtils.isNetworkConnected()) {
            SocketCenter.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToastById(R.string.as);
                    if (message.callback != null) {
                        message.callback.onFailure(-3);
                        message.callback = null;
                    }
                }
            });
            return;
        }

        Logger.socketDebug("SocketOut", message.event + ", data = " + message.payload);

        // The message is stored before it is emitted, so the entry already exists when its reply
        // arrives.
        pendingMessages.put(message.uuid, message);
        socket.emit(message.event, message.payload);
    }

    public void cancelByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        for (Iterator<Map.Entry<String, SocketMessage>> iterator = pendingMessages.entrySet()
                .iterator();
             iterator.hasNext(); ) {
            SocketMessage value = iterator.next().getValue();
            if (tag.equals(value.tag)) {
                // Clearing the callback also silences a reply runnable already posted to the
                // handler, since that runnable checks the callback before calling it.
                value.callback = null;
                iterator.remove();
            }
        }
    }

    private Emitter.Listener responseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Replies that are empty, not a JSONObject, or lack a uuid are logged or ignored
            // without touching any pending message.
            if (args == null || args.length <= 0) {
                return;
            }
            if (!(args[0] instanceof JSONObject)) {
                return;
            }
            JSONObject response = (JSONObject) args[0];
            Logger.socketDebug("SocketOut", "onGlobalResponse => " + response.toString());

            final String uuid = response.optString("uuid");
            if (TextUtils.isEmpty(uuid)) {
                Logger.socketError("SocketOut", "no uuid response");
                return;
            }

            final SocketMessage message = pendingMessages.get(uuid);
            if (message != null) {
                final Result result = JsonParser.parseResult(message.responseType, response.toString());
                if (result != null) {
                    SocketCenter.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (message.callback != null) {
                                if (result.isSuccess()) {
                                    // A success with null data counts as failure 100001 unless the
                                    // event is one of those allowed to return nothing.
                                    if (result.data == null && !allowsNullData(message.event)) {
                                        message.callback.onFailure(100001);
                                    } else {
                                        message.callback.onSuccess(result.data);
                                    }
                                } else {
                                    message.callback.onFailure(result.code);
                                }
                            }
                            // The callback is cleared in every branch so this message cannot be
                            // answered twice.
                            message.callback = null;
                        }
                    });

                } else {
                    SocketCenter.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (message.callback != null) {
                                // A reply that JsonParser cannot parse ends the request with code
                                // -2.
                                message.callback.onFailure(-2);
                                message.callback = null;
                            }
                        }
                    });
                    Logger.socketError("SocketOut", "parse exception");
                }
                // The entry is removed whether parsing succeeded or failed, so a repeated reply
                // with the same uuid is only logged.
                pendingMessages.remove(uuid);
            } else {
                Logger.socketError("SocketOut", "not find a uuid message");
            }
        }
    };

}
