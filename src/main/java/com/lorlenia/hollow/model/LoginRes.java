/*
 * Generic login reply with a status code, user uuid and typed payload; ret defaults to -1 and code
 * to "".
 */
package com.lorlenia.hollow.model;

/**
 * 登陆返回
 */
public class LoginRes<T> {
	public int ret = -1;
	
	public String code = "";
	/**
	 * 用户唯一标识
	 */
	public String uuid;
	
	public T data;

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
