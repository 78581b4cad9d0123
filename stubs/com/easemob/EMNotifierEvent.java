/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see chat/EMChatServerStandIn). 事件：类型和数据（新消息时是 EMMessage）。
 */
package com.easemob;

public class EMNotifierEvent {

	/**
	 * There are fewer events than the EaseMob SDK offers.
	 */
	public enum Event {
		EventNewMessage, EventOfflineMessage, EventConversationListChanged
	}

	private Event mEvent;
	private Object mData;

	public EMNotifierEvent(Event event, Object data) {
		mEvent = event;
		mData = data;
	}

	public Event getEvent() {
		return mEvent;
	}

	public Object getData() {
		return mData;
	}
}
