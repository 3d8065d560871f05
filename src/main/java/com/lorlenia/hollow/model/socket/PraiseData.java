package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞后服务器返回的数据模型
 */
public class PraiseData {
    /**
     * 歌曲Id
     */
    @SerializedName(value = "songToken")
    public long songId;
    /**
     * 群组Id
     */
    public long groupToken;
    /**
     * 用户Id
     */
    public long userToken;
    /**
     * 结果是点赞还是反对的点赞
     */
    @SerializedName(value = "point")
    public int up;
    /**
     * 点赞数
     */
    @SerializedName(value = "likeNum")
    public int praiseNum;
    /**
     * 反对的点赞数
     */
    @SerializedName(value = "dislikeNum")
    public int weakNum;
}
