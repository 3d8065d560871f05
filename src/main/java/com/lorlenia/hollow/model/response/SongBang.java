package com.lorlenia.hollow.model.response;

import com.lorlenia.hollow.model.socket.Song;

/**
 * 歌曲榜
 * 
 */
public class SongBang {
	/**
	 * 歌曲喜欢数量
	 */
	public int likeCount;
	/**
	 * 歌曲不喜欢数量
	 */
	public int dislikeCount;
	/**
	 * 歌曲信息
	 */
	public Song songInfo;
}
