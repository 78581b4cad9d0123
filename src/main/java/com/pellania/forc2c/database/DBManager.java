/*
 * Stores need and service push messages in SQLite by Java-serializing each model into bytes, keyed
 * by an insert-time string the caller supplies. One lazily created instance holds the DBhelper.
 * Every method asks the helper for a writable database and keeps the handle in mDb. The list
 * methods return models ordered by that key, descending. The delete and list methods close the
 * database afterwards; insert and update leave it open. Serialization or SQL errors in insert and
 * update, and decoding errors for single rows, are printed and swallowed rather than thrown.
 */
package com.pellania.forc2c.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellania.forc2c.model.C2CNeedMessageModel;
import com.pellania.forc2c.model.C2CServiceMessageModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
	
	private static DBManager instance=null;
	private SQLiteDatabase mDb;
	/**
	 * Static, so it is shared by every use of the class.
	 */
	private static DBhelper mDBhelper;

	private DBManager() {
	}

	/**
	 * Only the first call creates the instance and its helper; the Context passed on later calls
	 * is ignored.
	 */
	public static DBManager getInstance(Context mContext) {
		if (instance == null) {
			instance = new DBManager();
			instance.initDBhelper(mContext);
		}
		return instance;
	}

	private void initDBhelper(Context mContext) {
		mDBhelper = new DBhelper(mContext);
	}

	public void insertNeedMessageObj(String needInsertTime,C2CNeedMessageModel needMessageModel){
		mDb = mDBhelper.getWritableDatabase();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(needMessageModel);
			oos.flush();
			// Read after flush so all buffered object data has reached bos.
			byte[] needMsgBytes = bos.toByteArray();
			oos.close();
			bos.close();
			// The time string is the table's primary key, so inserting a time already present
			// makes execSQL throw; the catch below prints it and no row is written.
			mDb.execSQL("insert into "+DBhelper.PUSH_NEED_MESSAGE_TBL+" ("+DBhelper.NEED_INSERT_TIME+","+DBhelper.NEED_DETAIL+") values(?,?)",new Object[]{needInsertTime,needMsgBytes});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertServiceMessageObj(String serviceInsertTime,C2CServiceMessageModel serviceMessageModel){
		mDb = mDBhelper.getWritableDatabase();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(serviceMessageModel);
			oos.flush();
			byte[] serviceMsgBytes = bos.toByteArray();
			oos.close();
			bos.close();
			mDb.execSQL("insert into "+DBhelper.PUSH_SERVICE_MESSAGE_TBL+" ("+DBhelper.SERVICE_INSERT_TIME+","+DBhelper.SERVICE_DETAIL+") values(?,?)",new Object[]{serviceInsertTime,serviceMsgBytes});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the row whose key equals the given time string; if no row matches, nothing is
	 * deleted.
	 */
	public void deleteNeedMessageObj(String pushNeedTimestamp){
		mDb = mDBhelper.getWritableDatabase();
		try {
			mDb.delete(DBhelper.PUSH_NEED_MESSAGE_TBL, DBhelper.NEED_INSERT_TIME + "=?", new String[]{pushNeedTimestamp});
		} finally {
			// Runs even if delete throws; the next method call opens the database again through
			// the helper.
			mDb.close();
		}
	}

	public void updateNeedMessageObj(String needInsertTime,C2CNeedMessageModel needMessageModel){
		mDb = mDBhelper.getWritableDatabase();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(needMessageModel);
			oos.flush();
			byte[] needMsgBytes = bos.toByteArray();
			oos.close();
			bos.close();
			// Replaces only the serialized detail of the row with this key; if no row has the key,
			// nothing changes and no row is added.
			mDb.execSQL("update "+DBhelper.PUSH_NEED_MESSAGE_TBL+" set "+DBhelper.NEED_DETAIL+" = ? where "+DBhelper.NEED_INSERT_TIME+" = ?",new Object[]{needMsgBytes,needInsertTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteServiceMessageObj(String pushServiceTimestamp){
		mDb = mDBhelper.getWritableDatabase();
		try {
			mDb.delete(DBhelper.PUSH_SERVICE_MESSAGE_TBL, DBhelper.SERVICE_INSERT_TIME + "=?", new String[]{pushServiceTimestamp});
		} finally {
			mDb.close();
		}
	}

	public List<C2CNeedMessageModel> getNeedMessageList(){
		mDb = mDBhelper.getWritableDatabase();
		List<C2CNeedMessageModel> mNeedMsgList = new ArrayList<>();

		try {
			// Keys are compared as text, so for example "9" sorts above "10" in descending order;
			// newest-first holds only if the time strings sort lexically.
			Cursor cursor = mDb.rawQuery("select * from "+DBhelper.PUSH_NEED_MESSAGE_TBL+" order by "+DBhelper.NEED_INSERT_TIME+" desc",null);
			if (cursor!=null){
				while(cursor.moveToNext()){
					// The column is found by name because select * fixes no column order.
					byte[] detailBytes  = cursor.getBlob(cursor.getColumnIndex(DBhelper.NEED_DETAIL));
					ByteArrayInputStream bis = new ByteArrayInputStream(detailBytes);
					ObjectInputStream ois;
					try {
						ois = new ObjectInputStream(bis);
						C2CNeedMessageModel C2CNeedMessageModel = (C2CNeedMessageModel)ois.readObject();
						ois.close();
						bis.close();
						mNeedMsgList.add(C2CNeedMessageModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		} finally {
			// Runs even if rawQuery throws, in which case the exception propagates and no list is
			// returned.
			mDb.close();
		}
		return mNeedMsgList;
	}

	/**
	 * Same flow as getNeedMessageList, applied to the service table and its columns.
	 */
	public List<C2CServiceMessageModel> getServiceMessageList(){
		mDb = mDBhelper.getWritableDatabase();
		List<C2CServiceMessageModel> mServiceMsgList = new ArrayList<>();

		try {
			Cursor cursor = mDb.rawQuery("select * from "+DBhelper.PUSH_SERVICE_MESSAGE_TBL+" order by "+DBhelper.SERVICE_INSERT_TIME+" desc",null);
			if (cursor!=null){
				while(cursor.moveToNext()){
					byte[] detailBytes  = cursor.getBlob(cursor.getColumnIndex(DBhelper.SERVICE_DETAIL));
					ByteArrayInputStream bis = new ByteArrayInputStream(detailBytes);
					ObjectInputStream ois;
					try {
						ois = new ObjectInputStream(bis);
						C2CServiceMessageModel C2CServiceMessageModel = (C2CServiceMessageModel)ois.readObject();
						ois.close();
						bis.close();
						mServiceMsgList.add(C2CServiceMessageModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		} finally {
			mDb.close();
		}
		return mServiceMsgList;
	}
}
