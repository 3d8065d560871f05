/*
 * Common envelope for socket messages: sender, receiver id, time and uuid. The receiver id is read
 * from JSON key groupToken, or from receiver when that key is sent instead.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;

public class SocketMessage {
    /**
     * 消息发送人
     */
    public Sender sender;
    /**
     * 消息接收者Id
     */
    @SerializedName(alternate = "receiver", value = "groupToken")
    public long receiver;
    /**
     * socket消息时间
     */
    public long time;
    /**
     * uuid，区别socket消息
     */
    public String uuid;
}
