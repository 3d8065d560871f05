/*
 * Serializable, cloneable room record parsed by Gson, where keys like listenCount, groupToken and
 * cast_lock map onto renamed fields. Most string fields start as "" so a missing key leaves ""
 * rather than null; ownerName has no default. Equality and hashing use groupId only.
 */
package com.lorlenia.hollow.model.response;

import com.google.gson.annotations.SerializedName;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.socket.Song;

import java.io.Serializable;
import java.util.List;

/**
 * 房间
 */

public class Group implements Serializable,Cloneable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 4055980252382279605L;
    @SerializedName("listenCount")
    public int onLineCount;//在线人数
    @SerializedName("poster")
    public String picUrl = "";
    @SerializedName("name")
    public String groupName = "";
    @SerializedName("is_play")
    public int isPlay;//判断是否播放状态
    @SerializedName("owner")
    public long ownerId;//群主id
    @SerializedName("songInfo")
    public Song playSong;//当前播放的歌曲

    public List<User> members;
    public int status;
    @SerializedName("groupToken")
    public long groupId;//房间id
    public boolean isFollow;
    public int songCount;
    @SerializedName("hollowCount")
    public int followCount;//关注人数
    public String notice = "";
    public String style = "";
    @SerializedName("cast_lock")
    public int locked;//房间状态
    public long creator;//房间创始人
    @SerializedName("create_time")
    public String createTime = "";//创建时间
    @SerializedName("creatorName")
    public String ownerName;//群主名字

    public Group() {
    }

    /**
     * 是否在播放
     */
    public boolean isPlay() {
        // The server sends is_play as an int; only 1 counts as playing, so 0, 2 or -1 give false.
        return isPlay == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        // Rooms match by groupId alone, so a refreshed copy equals the older one.
        return groupId == group.groupId;

    }

    @Override
    public int hashCode() {
        // Same high-low XOR fold of the 64-bit id that User uses.
        return (int) (groupId ^ (groupId >>> 32));
    }

    @Override
    public String toString() {
        return "Group{" +
                "createTime='" + createTime + '\'' +
                ", groupId=" + groupId +
                ", picUrl='" + picUrl + '\'' +
                ", ownerId=" + ownerId +
                ", groupName='" + groupName + '\'' +
                ", notice='" + notice + '\'' +
                ", style='" + style + '\'' +
                ", status=" + status +
                ", locked=" + locked +
                '}';
    }

    @Override
    public Group clone() {
        Group group = null;
        try {
            // Object.clone copies fields one by one, so the copy shares members and playSong with
            // the original; changes to that list show in both.
            group = (Group) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only if cloning fails, which Cloneable on this class rules out.
        return group;
    }
}
