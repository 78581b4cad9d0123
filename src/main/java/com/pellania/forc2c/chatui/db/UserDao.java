/*
 * Stores chat contacts in chat_user_tbl in the database opened through DBhelper, with username as
 * the key. The constructor creates the table if it is missing. saveContactList swaps all rows in
 * one transaction, and getContactList reads them back into a map. Each method closes the helper
 * when done, and both are synchronized, so a save and a read on one instance never interleave.
 */
package com.pellania.forc2c.chatui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellania.forc2c.chatui.domain.User;
import com.pellania.forc2c.database.DBhelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天好友存在应用的数据库（C2CDB）里的 chat_user_tbl 表
 */
public class UserDao {
	public static final String TABLE_NAME = "chat_user_tbl";
	private DBhelper mDBhelper;

	public UserDao(Context context) {
		mDBhelper = new DBhelper(context);
		mDBhelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, header TEXT, content TEXT, token TEXT)");
		mDBhelper.close();
	}

	/**
	 * 保存好友列表（替换原有的）
	 */
	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = mDBhelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting every row first makes the save a full replacement. After that, "insert or
			// replace" makes a duplicate username overwrite the earlier one, so the last user with
			// that name wins.
			db.execSQL("delete from " + TABLE_NAME);
			for (User user : contactList) {
				db.execSQL("insert or replace into " + TABLE_NAME + " (username,nick,avatar,header,content,token) values(?,?,?,?,?,?)",
						new Object[] { user.getUsername(), user.getNick(), user.getAvatar(), user.getHeader(), user.getContent(), user.getToken() });
			}
			// Without this mark, endTransaction rolls back the delete and the inserts, so the old
			// rows survive if any insert throws.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			mDBhelper.close();
		}
	}

	/**
	 * 读取好友列表，键为用户名
	 */
	public synchronized Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = mDBhelper.getReadableDatabase().rawQuery("select username,nick,avatar,header,content,token from " + TABLE_NAME, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User();
				user.setUsername(cursor.getString(0));
				user.setNick(cursor.getString(1));
				user.setAvatar(cursor.getString(2));
				user.setHeader(cursor.getString(3));
				user.setContent(cursor.getString(4));
				user.setToken(cursor.getString(5));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
			mDBhelper.close();
		}
		return users;
	}
}
