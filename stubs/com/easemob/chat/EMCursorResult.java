/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 分页结果：本页数据和下一页的游标（没有下一页时为 null）。
 */
package com.easemob.chat;

import java.util.List;

public class EMCursorResult<T> {
	private List<T> mData;
	private String mCursor;

	EMCursorResult(List<T> data, String cursor) {
		mData = data;
		mCursor = cursor;
	}

	public List<T> getData() {
		return mData;
	}

	public String getCursor() {
		return mCursor;
	}
}
