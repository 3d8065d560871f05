/*
 * Serializable share request: a title, a subtitle, an image url and a target type code.
 */
package com.lorlenia.hollow.modelapp;

import java.io.Serializable;

public class Share implements Serializable{
    /**
     * title 就是标题啊
     */
    public String title;
    /**
     * text 就是子标题啊
     */
    public String text;
    /**
     * 显示的图片
     */
    public String url;
    /**
     * 1：分享到微信好友，2：分享到微信朋友圈
     */
    public int type;
}
