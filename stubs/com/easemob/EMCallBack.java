/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see chat/EMChatServerStandIn). 回调接口，可能在任意线程回调。
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
