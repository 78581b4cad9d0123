/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 当前账号的好友和黑名单。添加好友即成为双方好友（替身中邀请立即被接受）。
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public List<String> getBlackListUsernames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (EMChatServerStandIn.get()) {
			return user == null ? new ArrayList<String>() : new ArrayList<String>(EMChatServerStandIn.get().blackList(user));
		}
	}

	public void addContact(String toAddUsername, String reason) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		if (toAddUsername == null || toAddUsername.length() == 0 || toAddUsername.equals(user)) {
			throw new EaseMobException("不能添加此用户");
		}
		EMChatServerStandIn.get().addContact(user, toAddUsername);
	}

	public List<String> getContactUserNames() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		synchronized (EMChatServerStandIn.get()) {
			return new ArrayList<String>(EMChatServerStandIn.get().contacts(user));
		}
	}
}
