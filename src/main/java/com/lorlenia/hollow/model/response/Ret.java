/*
 * Base reply for LoginRet and MyAnchor; ret defaults to -1 and code to an empty string.
 */
package com.lorlenia.hollow.model.response;

/**
 * @description 通用返回
 */
public class Ret {

	public int ret = -1;
	
	public String code = "";

	public String uuid;

	@Override
	public String toString() {
		return "Ret{" +
				"ret=" + ret +
				", code='" + code + '\'' +
				", uuid='" + uuid + '\'' +
				'}';
	}
	
}
