/*
 * Gson model pairing a count with a user, a status code and a group id read from key groupToken.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;
import com.lorlenia.hollow.model.User;

public class GroupCountData {
    /**
     * Filled from listenerCount, or from playCount when the payload uses that key instead.
     */
    @SerializedName(alternate = "playCount", value = "listenerCount")
    public int count;
    /**
     * 用户信息表
     */
    public User userInfo;
    public int status;
    /**
     * Id
     */
    @SerializedName(value = "groupToken")
    public long groupId;

}
