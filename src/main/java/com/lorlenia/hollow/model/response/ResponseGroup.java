/*
 * Paged room list with page count, current index, page size and total.
 */
package com.lorlenia.hollow.model.response;

import java.util.List;

/**
 * 群组列表返回
 * 
 * 
 */
public class ResponseGroup {
	public List<Group> items;
	public int pageCount;
	public int index;
	public int size;
	public int total;

}
