/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK.
 * The in-process chat service that replaces EaseMob's servers: accounts (name -> nick), contacts,
 * black lists, groups, chat rooms and every account's conversations with their unread counts, all in
 * memory. The SDK classes (EMChatManager, EMContactManager, EMGroupManager) talk to it; the signed-in
 * account is the one EMChatManager.login accepted last. The service lives as long as the app: EMChat.init
 * (called from Application.onCreate through HXSDKHelper.onInit) starts it empty and signs the last
 * account in again.
 * Test hooks: reset(), signIn(user), sendTextAs / sendGroupTextAs / sendFileAs (a message from another
 * account: stored in the receivers' conversations as unread, and EventNewMessage is posted to the main
 * thread when the signed-in account is a receiver), createGroup, createChatRoom, addContact,
 * addToBlackList.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatServerStandIn {
	private static final EMChatServerStandIn INSTANCE = new EMChatServerStandIn();

	// 账号 -> 昵称
	private final Map<String, String> mAccounts = new HashMap<String, String>();
	private final Map<String, Set<String>> mContacts = new HashMap<String, Set<String>>();
	private final Map<String, List<String>> mBlackLists = new HashMap<String, List<String>>();
	private final Map<String, EMGroup> mGroups = new LinkedHashMap<String, EMGroup>();
	private final Map<String, EMChatRoom> mRooms = new LinkedHashMap<String, EMChatRoom>();
	// 账号 -> (对方用户名或群组、聊天室 id -> 会话)
	private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<String, Map<String, EMConversation>>();
	private String mCurrentUser;
	private int mSeq;

	public static EMChatServerStandIn get() {
		return INSTANCE;
	}

	/** 清空所有数据并退出登录 */
	public synchronized void reset() {
		mAccounts.clear();
		mContacts.clear();
		mBlackLists.clear();
		mGroups.clear();
		mRooms.clear();
		mConversations.clear();
		mCurrentUser = null;
	}

	/** 以 user 登录（同 EMChatManager.login，立即完成） */
	public synchronized void signIn(String user) {
		login(user);
	}

	/** 当前登录的账号，未登录为 null */
	public synchronized String currentUser() {
		return mCurrentUser;
	}

	/** 账号 from 给 to 发一条文字消息 */
	public EMMessage sendTextAs(String from, String to, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		return sendAs(from, message);
	}

	/** 账号 from 在群组或聊天室 groupId 里发一条文字消息（from 须是成员） */
	public EMMessage sendGroupTextAs(String from, String groupId, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		synchronized (this) {
			message.setChatType(mRooms.containsKey(groupId) ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(groupId);
		message.addBody(new TextMessageBody(text));
		return sendAs(from, message);
	}

	/** 账号 from 给 to 发一个文件（remoteUrl 为 http 或 file 地址），接收方下载到应用缓存目录 */
	public EMMessage sendFileAs(String from, String to, String remoteUrl) {
		String fileName = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.setReceipt(to);
		message.addBody(new FileMessageBody(fileName, remoteUrl, new File(fileDir(), System.currentTimeMillis() + "_" + fileName).getPath(), null));
		return sendAs(from, message);
	}

	/** 建群：群主和 members 都是成员 */
	public synchronized EMGroup createGroup(String owner, String groupName, boolean isPublic, String... members) {
		EMGroup group = new EMGroup("group" + (++mSeq), groupName, isPublic);
		group.members.add(owner);
		for (String member : members) {
			if (!group.members.contains(member)) {
				group.members.add(member);
			}
		}
		mGroups.put(group.getGroupId(), group);
		return group;
	}

	/** 建聊天室（公开，进入即加入） */
	public synchronized EMChatRoom createChatRoom(String roomName) {
		EMChatRoom room = new EMChatRoom("room" + (++mSeq), roomName);
		mRooms.put(room.getId(), room);
		return room;
	}

	/** owner 和 contact 互为好友 */
	public synchronized void addContact(String owner, String contact) {
		contacts(owner).add(contact);
		contacts(contact).add(owner);
	}

	/** owner 把 name 加入黑名单：不再收到 name 的消息 */
	public synchronized void addToBlackList(String owner, String name) {
		List<String> list = blackList(owner);
		if (!list.contains(name)) {
			list.add(name);
		}
	}

	private EMMessage sendAs(String from, EMMessage message) {
		try {
			return deliver(from, message);
		} catch (EaseMobException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	// ---- 以下供 SDK 各类调用 ----

	synchronized void login(String user) {
		account(user);
		mCurrentUser = user;
	}

	synchronized void logout() {
		mCurrentUser = null;
	}

	synchronized void setNick(String user, String nick) {
		mAccounts.put(user, nick);
	}

	synchronized EMConversation conversation(String owner, String id) {
		if (owner == null) {
			// 未登录：给一个空会话，不保存
			return new EMConversation(id);
		}
		Map<String, EMConversation> map = mConversations.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			mConversations.put(owner, map);
		}
		EMConversation conversation = map.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id);
			map.put(id, conversation);
		}
		return conversation;
	}

	synchronized int unreadCount(String owner) {
		int count = 0;
		Map<String, EMConversation> map = owner == null ? null : mConversations.get(owner);
		if (map != null) {
			for (EMConversation conversation : map.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	synchronized Set<String> contacts(String owner) {
		Set<String> set = mContacts.get(owner);
		if (set == null) {
			set = new LinkedHashSet<String>();
			mContacts.put(owner, set);
		}
		return set;
	}

	synchronized List<String> blackList(String owner) {
		List<String> list = mBlackLists.get(owner);
		if (list == null) {
			list = new ArrayList<String>();
			mBlackLists.put(owner, list);
		}
		return list;
	}

	synchronized List<EMGroup> groupsOf(String user) {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : mGroups.values()) {
			if (group.members.contains(user)) {
				list.add(group);
			}
		}
		return list;
	}

	synchronized List<EMGroup> publicGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : mGroups.values()) {
			if (group.isPublic()) {
				list.add(group);
			}
		}
		return list;
	}

	synchronized EMGroup group(String groupId) {
		return mGroups.get(groupId);
	}

	synchronized void joinGroup(String user, String groupId) throws EaseMobException {
		EMGroup group = mGroups.get(groupId);
		if (group == null || !group.isPublic()) {
			throw new EaseMobException("群组不存在或不公开");
		}
		if (!group.members.contains(user)) {
			group.members.add(user);
		}
	}

	synchronized List<EMChatRoom> rooms() {
		return new ArrayList<EMChatRoom>(mRooms.values());
	}

	synchronized EMChatRoom room(String roomId) {
		return mRooms.get(roomId);
	}

	synchronized void joinRoom(String user, String roomId) throws EaseMobException {
		EMChatRoom room = mRooms.get(roomId);
		if (room == null) {
			throw new EaseMobException("聊天室不存在");
		}
		if (!room.members.contains(user)) {
			room.members.add(user);
		}
	}

	/** 投递消息：存入发送方和各接收方的会话，当前登录账号收到时通知监听者 */
	synchronized EMMessage deliver(String from, EMMessage message) throws EaseMobException {
		String to = message.getTo();
		if (from == null) {
			throw new EaseMobException("未登录");
		}
		if (to == null || to.length() == 0 || to.equals(from)) {
			throw new EaseMobException("接收方不正确");
		}
		List<String> receivers = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			account(to);
			if (!blackList(to).contains(from)) {
				receivers.add(to);
			}
		} else {
			List<String> members;
			if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
				members = mRooms.containsKey(to) ? mRooms.get(to).members : null;
			} else {
				members = mGroups.containsKey(to) ? mGroups.get(to).members : null;
			}
			if (members == null) {
				throw new EaseMobException("群组不存在");
			}
			if (!members.contains(from)) {
				throw new EaseMobException("不是成员，不能发言");
			}
			for (String member : members) {
				if (!member.equals(from) && !blackList(member).contains(from)) {
					receivers.add(member);
				}
			}
		}
		account(from);
		message.setFrom(from);
		message.direct = EMMessage.Direct.SEND;
		conversation(from, to).receive(message, false);
		for (String receiver : receivers) {
			EMMessage copy = message.copy(EMMessage.Direct.RECEIVE);
			// 单聊的会话按发送方记，群聊按群组 id 记
			conversation(receiver, message.getChatType() == EMMessage.ChatType.Chat ? from : to).receive(copy, true);
			if (receiver.equals(mCurrentUser)) {
				EMChatManager.getInstance().postNewMessage(copy);
			}
		}
		return message;
	}

	// 接收文件的保存目录
	private File fileDir() {
		File dir = EMChat.getInstance().getAppContext() != null
				? new File(EMChat.getInstance().getAppContext().getCacheDir(), "chatfiles")
				: new File(System.getProperty("java.io.tmpdir"), "chatfiles");
		dir.mkdirs();
		return dir;
	}

	private void account(String user) {
		if (!mAccounts.containsKey(user)) {
			mAccounts.put(user, user);
		}
	}
}
