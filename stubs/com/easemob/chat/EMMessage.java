/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn).
 * 一条消息。每个会话保存自己的一份（方向不同）。
 */
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		TXT, FILE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	// 收发方向：自己发出的为 SEND
	public Direct direct = Direct.SEND;
	private String mFrom;
	private String mTo;
	private Type mType;
	private ChatType mChatType = ChatType.Chat;
	private MessageBody mBody;

	EMMessage(Type type) {
		mType = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	// 复制一份给另一个会话
	EMMessage copy(Direct direct) {
		EMMessage m = new EMMessage(mType);
		m.direct = direct;
		m.mFrom = mFrom;
		m.mTo = mTo;
		m.mChatType = mChatType;
		m.mBody = mBody;
		return m;
	}

	public String getFrom() {
		return mFrom;
	}

	void setFrom(String from) {
		mFrom = from;
	}

	public String getTo() {
		return mTo;
	}

	// 接收方：用户名，或群组/聊天室 id
	public void setReceipt(String to) {
		mTo = to;
	}

	public Type getType() {
		return mType;
	}

	public ChatType getChatType() {
		return mChatType;
	}

	public void setChatType(ChatType chatType) {
		mChatType = chatType;
	}

	public MessageBody getBody() {
		return mBody;
	}

	public void addBody(MessageBody body) {
		mBody = body;
	}
}
