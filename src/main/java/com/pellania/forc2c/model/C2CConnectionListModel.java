/*
 * Holds one connection-list entry: an int type code, a User, an EMChatRoom and an EMGroup
 * reference, and an int show value. All are set and read through plain accessors, and nothing
 * checks that the reference matching the type is the one filled.
 */
package com.pellania.forc2c.model;

import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMGroup;
import com.pellania.forc2c.chatui.domain.User;

public class C2CConnectionListModel {
	private  int  type    =-1; // -1 until the entry kind is set
	private User     user;
	private EMChatRoom room;
	private EMGroup group;
	/**
	 * Starts at 1, and the setter accepts any int with no range check.
	 */
	private int show =1;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	} 
	public EMChatRoom getRoom() {
		return room;
	}
	public void setRoom(EMChatRoom room) {
		this.room = room;
	}
	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public EMGroup getGroup() {
		return group;
	}

	public void setGroup(EMGroup group) {
		this.group = group;
	}
	
}
