/*
 * Serializable song record that Gson parses from server JSON and that PlayService receives as an
 * intent extra. Several fields accept two JSON keys through alternate names, so one class can read
 * payloads that name the same value differently, for example name or songName, likeNum or
 * likeCount. Fields missing from a payload keep Java defaults: null for references, 0 for numbers.
 * Beyond track data, it carries group, sharer, source, vote and local download details.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;
import com.lorlenia.hollow.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器端传输来的歌曲模型
 */
public class Song implements Serializable {

    /**
     * A fixed serial id lets serialized songs, such as intent extras, still be read after
     * compatible field changes.
     */
    private static final long serialVersionUID = -2347641546446730075L;

    /**
     * 歌曲名
     */
    @SerializedName(alternate = "songName", value = "name")
    public String songName;
    /**
     * 歌曲长度
     */
    public long duration;
    /**
     * 歌手
     */
    @SerializedName(alternate = "songArtist", value = "artist")
    public String artist;
    /**
     * 歌曲封面
     */
    @SerializedName(alternate = "songCover", value = "cover")
    public String cover;

    /**
     * 播放歌曲的Url
     */
    public String sourceLink;
    /**
     * 群Id
     */
    public long groupToken;
    /**
     * 群名
     */
    public String groupName;

    /**
     * 当前歌曲在列表中的下标
     */
    public int index;

    /**
     * 当前的现在时间
     */
    public long currentTime;
    /**
     * 发送者信息
     */
    @SerializedName(value = "userInfo")
    public User sender;

    public String groupStyle;
    /**
     * PlayService treats two songs as the same track exactly when this value matches.
     */
    public long songToken;
    public long userToken;
    @SerializedName(value = "avatar")
    public String userAvater;
    /**
     * 当前列表的下标
     */
    public int sort;
    /**
     * 0:播放队列,1：播放列表
     */
    public int fromType;
    public String fromUrl;
    @SerializedName(value = "fromIcon")
    public String sourceIcon;
    @SerializedName(value = "fromTitle")
    public String sourceName;
    /**
     * Read from key time, so this name is set only through the JSON key, not a field of that name.
     */
    @SerializedName(value = "time")
    public long shareTime;
    @SerializedName(value = "nickname")
    public String sharerName;
    /**
     * 歌曲在本地的状态 0未下载，1下载完成, 2为小时
     */
    public int status;
    public int collectCount;
    /**
     * 返回的是收藏着的UserInfo列表
     */
    @SerializedName(value = "collectors")
    public List<User> collectUsers;
    /**
     * 点赞数
     */
    @SerializedName(alternate = "likeCount", value = "likeNum")
    public int praiseNum;
    /**
     * 反对的点赞数
     */
    @SerializedName(alternate = "dislikeCount", value = "dislikeNum")
    public int weakNum;

    public long startTime;

    public long size;
    public String md5;
}
