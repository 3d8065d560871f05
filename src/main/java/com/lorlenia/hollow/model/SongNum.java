package com.lorlenia.hollow.model;

/**
 * 本地音乐数量收藏音乐数量
 * 
 */
public class SongNum {
	/**
	 * 本地音乐数量
	 */
	public int localNum;
	/**
	 * 收藏歌曲数量
	 */
	public int collectNum;
}
