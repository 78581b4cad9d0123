/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see chat/EMChatServerStandIn). 事件监听，在主线程回调。
 */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
