/*
 * Song plus the time stamp of the socket message that carried it.
 */
package com.lorlenia.hollow.model.socket;

public class PlaySong extends Song{
    /**
     * socket消息时间
     */
    public long currTime;
}
