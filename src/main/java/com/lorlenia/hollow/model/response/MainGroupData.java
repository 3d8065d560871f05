/*
 * Groups three room lists, each filled by Gson from the JSON key of the same name; absent keys
 * leave null.
 */
package com.lorlenia.hollow.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainGroupData {
    @SerializedName("getLatestGroup")
    public List<Group> getLatestGroup;
    @SerializedName("songGroupMost")
    public List<Group> songGroupMost;
    @SerializedName("lobbyItems")
    public List<Group> lobbyItems;
}
