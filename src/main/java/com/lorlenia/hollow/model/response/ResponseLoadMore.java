package com.lorlenia.hollow.model.response;

import java.util.List;

/**
 * 分页列表返回
 * 
 * 
 */
public class ResponseLoadMore<T> {
	/**
	 * Null, not empty, when the response carries no items key.
	 */
	public List<T> items;
	public int pageCount;//总页数
	public int index;//当前页数
	public int size;//每页尺寸
	public int total;//总数
}
