/*
 * Serializable user profile that Gson fills from server JSON, mapping keys such as avatar,
 * nickname, userToken and level onto renamed fields. It can nest the room song, a virtual address
 * and a Group, while Group in turn lists User members. Identity rests on userId alone, so equals
 * and hashCode treat two users with the same id as one, for example in sets.
 */
package com.lorlenia.hollow.model;

import com.google.gson.annotations.SerializedName;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

import java.io.Serializable;
import java.util.List;

/**
 * @description 用户基础信息
 */

public class User implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -4943243405971082352L;
    /**
     * 虚拟坐标
     */
    public VirtualAddress virtualAddr;
    /**
     * 分享数
     */
    public int shareCount;
    /**
     * 房间歌曲
     */
    public Song songInfo;
    /**
     * 房间歌曲
     */
    public String songName;
    public String songArtist;
    /**
     * 邀请码
     */
    public int invite;
    /**
     * Three id lists declared in one statement; each stays null until assigned.
     */
    public List<Long> hollowUsers, hollowSongs, hollowGroups;
    @SerializedName("avatar")
    public String picUrl;
    @SerializedName("nickname")
    public String nickName;
    public String signature;
    /**
     * JSON key userToken becomes the numeric userId that equals and hashCode use.
     */
    @SerializedName("userToken")
    public long userId;//用户id
    @SerializedName("groupToken")
    public long groupId;//房间id
    public int status;
    public int gender;
    public String email;
    public String telephone;
    public int hollowCount;
    public boolean isFollow;
    public int type;
    @SerializedName("time")
    public long shareTime;//分享时间
    @SerializedName("cast_name")
    public String groupName;//房间名称
    @SerializedName("level")
    public int userLevel;
    public Group groupInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Only ids are compared; names, avatar and all other fields may differ.
        return userId == user.userId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, as Long.hashCode
        // does; id 1L<<32 hashes to 1.
        return (int) (userId ^ (userId >>> 32));
    }

    @Override
    public String toString() {
        // Logs identity and contact fields; nested song, group and id lists are left out.
        return "User{" +
                "userId=" + userId +
                ", userLevel=" + userLevel +
                ", picUrl='" + picUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", signature='" + signature + '\'' +
                ", telephone='" + telephone + '\'' +
                ", email='" + email + '\'' +
                ", status=" + status +
                ", gender=" + gender +
                '}';
    }
}
