/*
 * Chat text message; the sender, receiver, time and uuid come from SocketMessage.
 */
package com.lorlenia.hollow.model.socket;

public class GroupMessage extends SocketMessage{
    /**
     * 消息内容
     */
    public String content;
}
