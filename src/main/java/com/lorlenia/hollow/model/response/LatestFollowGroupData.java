package com.lorlenia.hollow.model.response;

import java.util.List;

/**
 * 发现最新收听房间请求返回
 * 
 *
 */
public class LatestFollowGroupData extends ResponseLoadMore<Group> {
	/**
	 * 最近关注房间
	 */
	public List<Group> getLatestGroup;
	/**
	 * 正在播放的收听房间
	 */
	public Group playingGroup;
}
