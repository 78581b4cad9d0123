/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 聊天室：id、名称、已加入的成员。
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
	private String mId;
	private String mName;
	// 成员只由 EMChatServerStandIn 在同步块内读写
	final List<String> members = new ArrayList<String>();

	EMChatRoom(String id, String name) {
		mId = id;
		mName = name;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}
}
