/*
 * Paged room list that also carries the largest room and the most active room.
 */
package com.lorlenia.hollow.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 发现最新活跃群
 * 
 */
public class HotGroupData extends ResponseLoadMore<Group> {

	@SerializedName("songGroupMore")
	public Group maxNumGroup;//人数最多的房间
	@SerializedName("getLatestGroup")
	public Group mostActiveGroup;//最活跃的房间

}
