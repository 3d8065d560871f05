/*
 * Login reply extending Ret with the logged-in User; toString adds data to Ret's fields.
 */
package com.lorlenia.hollow.model.response;

import com.lorlenia.hollow.model.User;

/**
 * @description 登陆返回
 */
public class LoginRet extends Ret {
	public User data;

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
