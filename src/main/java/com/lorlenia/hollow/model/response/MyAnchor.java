/*
 * Ret reply carrying a room list and a room total behind getters and setters; the total is stored
 * separately and is not checked against the list size.
 */
package com.lorlenia.hollow.model.response;


import java.util.List;

public class MyAnchor extends Ret {

	private List<Group> roomList;

	private int roomTotal;

	public List<Group> getRoomList() {
		return roomList;
	}

	public int getRoomTotal() {
		return roomTotal;
	}

	public void setRoomList(List<Group> roomList) {
		this.roomList = roomList;
	}

	public void setRoomTotal(int roomTotal) {
		this.roomTotal = roomTotal;
	}

	@Override
	public String toString() {
		return "MyAnchor{" +
				"roomList=" + roomList +
				", roomTotal=" + roomTotal +
				'}';
	}
}
