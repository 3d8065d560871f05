/*
 * Turns a numeric server error code into user-facing text. Four codes map to fixed messages and
 * 1007 maps to an app string resource; every other code comes back as its decimal digits, e.g. 500
 * gives "500".
 */
package com.lorlenia.hollow.network.request;

import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.R;

public class ErrorMessage {

    public static String getErrorMessage(int code) {
        String message = code + "";

        switch (code) {
            case 1004:
                message = "请求数据已存在";
                break;
            case 1005:
                message = "请求数据不存在";
                break;
            case 20000:
                message = "啊哦，创建群的数量已达上限了";
                break;
            case 10009:
                message = "密码不正确";
                break;
            case 1007:
                message = HollowApp.appContext.getString(R.string.fv);
                break;
        }

        return message;
    }
}
