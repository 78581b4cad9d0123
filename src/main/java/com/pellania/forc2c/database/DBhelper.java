/*
 * Names the two message tables and their columns, and creates both tables when the "C2CDB"
 * database is first created at schema version 1. DBManager uses these constants to build its SQL.
 */
package com.pellania.forc2c.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

    public static final String SERVICE_INSERT_TIME="service_insert_time";
    public static final String SERVICE_DETAIL="service_detail";
    public static final String PUSH_SERVICE_MESSAGE_TBL="push_service_message_tbl";
    public static final String NEED_INSERT_TIME="need_insert_time";
    public static final String NEED_DETAIL="need_detail";
    public static final String PUSH_NEED_MESSAGE_TBL="push_need_message_tbl";

    public DBhelper(Context context) {
        // onUpgrade below does nothing, so raising this version changes no tables.
        super(context, "C2CDB",null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created; IF NOT EXISTS also lets each
        // statement pass if its table is already there.
        sqLiteDatabase.execSQL(createTableNeedMessageDB());
        sqLiteDatabase.execSQL(createTableServiceMessageDB());
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    private String createTableNeedMessageDB(){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(" CREATE TABLE IF NOT EXISTS ");
        stringBuffer.append(PUSH_NEED_MESSAGE_TBL);
        stringBuffer.append(" ( ");
        // Each time string holds at most one row in this table.
        stringBuffer.append(NEED_INSERT_TIME+" TEXT PRIMARY KEY, ");
        // Declared TEXT, yet DBManager stores serialized bytes here; SQLite keeps BLOB values as
        // given under TEXT affinity.
        stringBuffer.append(NEED_DETAIL+" TEXT");
        stringBuffer.append(" )");
        return stringBuffer.toString();
    }
    private String createTableServiceMessageDB(){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(" CREATE TABLE IF NOT EXISTS ");
        stringBuffer.append(PUSH_SERVICE_MESSAGE_TBL);
        stringBuffer.append(" ( ");
        // As in the need table, the time string is the primary key, so one row per time.
        stringBuffer.append(SERVICE_INSERT_TIME+" TEXT PRIMARY KEY, ");
        stringBuffer.append(SERVICE_DETAIL+" TEXT");
        stringBuffer.append(" )");
        return stringBuffer.toString();
    }
}
