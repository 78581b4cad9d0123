package com.pellania.forc2c.chatui.parse;

import com.easemob.chat.EMChatManager;

/**
 * 当前用户的资料：昵称（没有时用手机号）同步到聊天服务；头像由应用服务器保存
 */
public class UserProfileManager {

	public void setUserInfo(String headPortrait, String mobilePhone, String nickName) {
		// The fallback applies when nickName is null or empty. If mobilePhone is also null, nick
		// is null and nothing is sent.
		String nick = (nickName == null || "".equals(nickName)) ? mobilePhone : nickName;
		if (nick != null) {
			EMChatManager.getInstance().updateCurrentUserNick(nick);
		}
	}
}
