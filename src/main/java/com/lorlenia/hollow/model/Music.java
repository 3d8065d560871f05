/*
 * Serializable record of one local track: its ids, names, artist, album, cover, file location,
 * size and play time in milliseconds.
 */
package com.lorlenia.hollow.model;

import java.io.Serializable;

/**
 * 本地音乐列表数据模型
 * 
 */
public class Music implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -6764999103007212466L;

    //id
    public long id;

    //歌曲id
    public int songId;
    //文件名
    public String displayName;

    /**
     * Track title, kept apart from displayName, which holds the file name.
     */
    public String songName;
    //歌手
    public String artist;
    //专辑
    public String album;
    //封面
    public String poster;
    //专辑id
    public long albumId;
    //本地地址
    public String url;
    public long size;
    //播放时长ms
    public long time;

    /**
     * Lists all eleven fields in declaration order and quotes the string ones.
     */
    @Override
    public String toString() {
        return "Music{" +
                "id=" + id +
                ", songId=" + songId +
                ", displayName='" + displayName + '\'' +
                ", songName='" + songName + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", poster='" + poster + '\'' +
                ", albumId=" + albumId +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", time=" + time +
                '}';
    }
}
