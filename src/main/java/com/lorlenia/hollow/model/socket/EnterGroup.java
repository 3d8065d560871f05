/*
 * Gson model of a room's state on entry: group info, the listener count read from key
 * listenerCount, three user lists, the queued songs, and whether the current user follows the
 * group.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;

import java.util.List;

/**
 * 进入群后服务器发送的信息
 */
public class EnterGroup {

    /**
     * 组信息
     */
    public Group groupInfo;
    /**
     * 收听人数
     */
    @SerializedName(value = "listenerCount")
    public int onlineCount;
    /**
     * 收藏者列表
     */
    public List<User> members;
    /**
     * 房间成员（非收藏者）
     */
    public List<User> currentMembers;

    public List<User> tempMembers;
    /**
     * 等下播放的歌曲
     */
    public List<Song> queues;

    /**
     * 是否已经收藏
     */
    public boolean isFollow;
}
