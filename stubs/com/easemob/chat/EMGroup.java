/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 群组：id、名称、是否公开、成员。
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private String mGroupId;
	private String mGroupName;
	private boolean mIsPublic;
	// 成员只由 EMChatServerStandIn 在同步块内读写
	final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, boolean isPublic) {
		mGroupId = groupId;
		mGroupName = groupName;
		mIsPublic = isPublic;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public String getName() {
		return mGroupName;
	}

	public boolean isPublic() {
		return mIsPublic;
	}
}
