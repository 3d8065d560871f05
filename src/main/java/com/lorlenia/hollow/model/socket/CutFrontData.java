/*
 * Gson model holding a duration and a group id read from the JSON key groupToken.
 */
package com.lorlenia.hollow.model.socket;

import com.google.gson.annotations.SerializedName;

public class CutFrontData {
    public int duration;
    /**
     * 组Id
     */
    @SerializedName(value = "groupToken")
    public int groupId;
}
