/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn).
 * 当前登录用户与一个用户（或群组、聊天室）的会话：消息和未读数。
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String mUserName;
	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private int mUnreadCount;

	EMConversation(String userName) {
		mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}

	synchronized void receive(EMMessage message, boolean unread) {
		mMessages.add(message);
		if (unread) {
			mUnreadCount++;
		}
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages);
	}

	public synchronized int getUnreadMsgCount() {
		return mUnreadCount;
	}

	public synchronized void markAllMessagesAsRead() {
		mUnreadCount = 0;
	}
}
