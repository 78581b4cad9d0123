/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 分页结果：本页数据。
 */
package com.easemob.chat;

import java.util.List;

public class EMCursorResult<T> {
	private List<T> mData;

	EMCursorResult(List<T> data) {
		mData = data;
	}

	public List<T> getData() {
		return mData;
	}
}
