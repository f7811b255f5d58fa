/*
 * Defines the SQLite schema for a single user table in the file huounion_user.db. The table name
 * takes a suffix from the SDK's current platform, so each platform value gets its own table in the
 * same file. onCreate builds the table; onUpgrade clears its rows and runs onCreate again.
 */
package com.zenrotor.huounion.sdk.user.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "huounion_user.db";
    /**
     * Evaluated once, in static initialization. A later change of platform does not change the
     * table name this class uses.
     */
    public static final String TABLE_NAME = "huounion_user_table" + HuoUnionSDK.getInstance().getCurrentPlatform();

    public UserDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory parameter is ignored; passing null gives default cursors.
        super(context, DB_NAME, null, version);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(TABLE_NAME);
        sb.append("(_id integer primary key autoincrement,");
        // h_username and sdk_mem_id are both UNIQUE, so a plain insert repeating either value
        // fails. saveUser looks up both columns first, so a repeat becomes an update of the
        // existing row.
        sb.append("h_username String UNIQUE,");
        sb.append("h_password String,");
        sb.append("ch String,");
        sb.append("sdk_mem_id String UNIQUE,");
        sb.append("updateTime Long)");
        db.execSQL(sb.toString());
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            // Only rows are removed. Because onCreate uses "if not exists", the existing table
            // keeps its old columns.
            db.delete(TABLE_NAME, null, null);
            onCreate(db);
        }
    }
}
