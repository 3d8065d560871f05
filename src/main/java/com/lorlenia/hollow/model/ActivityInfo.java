/*
 * Holds one activity entry parsed by Gson; the JSON key "url" fills posterUrl.
 */
package com.lorlenia.hollow.model;

import com.google.gson.annotations.SerializedName;

/**
 * 活动信息
 * 
 */
public class ActivityInfo {
	@SerializedName("content")
	public String content;//跳转地址
	@SerializedName("url")
	public String posterUrl;//海报图地址
	public int type;

}
