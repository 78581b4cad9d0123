/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 当前账号所在的群组、公开群组和加入公开群组。
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	// 群组都在内存中，无需从本地加载
	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? new ArrayList<EMGroup>() : EMChatServerStandIn.get().groupsOf(user);
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		return EMChatServerStandIn.get().groupsOf(user);
	}

	public EMCursorResult<EMGroup> getPublicGroupsFromServer(int pageSize, String cursor) throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("未登录");
		}
		return EMChatManager.page(EMChatServerStandIn.get().publicGroups(), pageSize, cursor);
	}

	public void joinGroup(String groupId) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		EMChatServerStandIn.get().joinGroup(user, groupId);
	}

	public EMGroup getGroup(String groupId) {
		return EMChatServerStandIn.get().group(groupId);
	}
}
