/*
 * Serializable socket payload with a list of songs, the group id read from key groupToken, a play
 * count, and the uuid and time that socket messages carry.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器端传输来的歌曲列表模型
 */
public class Songs implements Serializable{

    private static final long serialVersionUID = -2347141546442733075L;

    public List<Song> queues;

    @SerializedName(value = "groupToken")
    public long groupId;

    public int playCount;

    /**
     * uuid，区别socket消息
     */
    public String uuid;
    /**
     * socket消息时间
     */
    public long time;
}
