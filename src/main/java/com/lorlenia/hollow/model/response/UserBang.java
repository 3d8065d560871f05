package com.lorlenia.hollow.model.response;

import com.lorlenia.hollow.model.User;

/**
 * 用户榜
 */

public class UserBang {

	/**
	 * 用户信息
	 */
	public User userInfo;
	/**
	 * 用户分享数
	 */
	public int shareCount;
}
