/*
 * Music record extended with receiver and sender ids and a uuid for socket transfer.
 */
package com.lorlenia.hollow.model.socket;

import com.lorlenia.hollow.model.Music;

public class MusicSocket extends Music {
    /**
     * 消息接收者
     */
    public int receiver;
    /**
     * 消息发送者
     */
    public int sender;
    /**
     * uuid，区别socket消息
     */
    public String uuid;
}
