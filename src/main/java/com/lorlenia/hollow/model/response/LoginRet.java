package com.lorlenia.hollow.model.response;

import com.lorlenia.hollow.model.User;

/**
 * @description 登陆返回
 */
public class LoginRet extends Ret {
	public User data;

	public String uuid;

	/**
	 * These fields hide those of Ret; through a Ret reference the parent's copies are read.
	 */
	public int ret = -1;

	public String code = "";

	@Override
	public String toString() {
		return "LoginRet{" +
				"ret=" + ret +
				", code='" + code + '\'' +
				", uuid='" + uuid + '\'' +
				", data=" + data +
				'}';
	}
	
}
