/*
 * Serializable virtual coordinate made of a road string and an int num.
 */
package com.lorlenia.hollow.model;

import java.io.Serializable;

/**
 * @description 虚拟坐标
 */
public class VirtualAddress implements Serializable {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 5811194044185262029L;
	public int num;
	public String road;
}
