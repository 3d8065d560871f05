package com.lorlenia.hollow.model.response;

import com.lorlenia.hollow.model.Room;

import java.util.List;

public class MyAnchor extends Ret {

	private List<Room> roomList;

	/**
	 * Set apart from roomList, so it need not equal its size.
	 */
	private int roomTotal;

	public List<Room> getRoomList() {
		return roomList;
	}

	public int getRoomTotal() {
		return roomTotal;
	}

	public void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}

	public void setRoomTotal(int roomTotal) {
		this.roomTotal = roomTotal;
	}

	/**
	 * Omits the inherited ret, code and uuid.
	 */
	@Override
	public String toString() {
		return "MyAnchor{" +
				"roomList=" + roomList +
				", roomTotal=" + roomTotal +
				'}';
	}
}
