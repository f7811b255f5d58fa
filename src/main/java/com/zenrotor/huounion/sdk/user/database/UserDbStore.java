/*
 * Wraps UserDbHelper in a process-wide singleton that reads and writes saved user accounts. Each
 * method opens the database, runs one query or write, and closes it again. Exceptions are printed,
 * so callers see an empty list or null rather than a throw. saveUser uses getUserByUsername and
 * getUserByMemId to find an existing row id, then re-reads the stored row through getUserByMemId.
 * getLatestUser is built on getAllUsers.
 */
package com.zenrotor.huounion.sdk.user.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserDbStore {
    private final UserDbHelper dbHelper;

    public static UserDbStore getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {

        /**
         * Created the first time SingletonHolder is touched, which is the first getInstance call.
         * AppContextHelper must have a context by then.
         */
        private static UserDbStore INSTANCE = new UserDbStore();
    }

    /**
     * Version is fixed at 1. Raising it makes UserDbHelper.onUpgrade delete every stored row.
     */
    private UserDbStore() {dbHelper = new UserDbHelper(AppContextHelper.getContext(), null, 1);}

    /**
     * Never returns null. On failure it returns the rows read before the exception, possibly none.
     */
    public List<UserDb> getAllUsers() {
        List<UserDb> userList = new LinkedList<UserDb>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // All columns are selected, newest updateTime first.
                Cursor cursor =
                        db.query(UserDbHelper.TABLE_NAME, null, null, null, null, null, "updateTime desc", null);
                while (cursor.moveToNext()) {
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    UserDb user = new UserDb(sdk_mem_id, h_username, h_password, ch);
                    user.setUpdateTime(updateTime);
                    // _id is read as an int, so the row id is carried back on each object for
                    // later updates.
                    user._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    userList.add(user);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }

    public UserDb getLatestUser() {
        List<UserDb> userList = getAllUsers();
        LogUtils.e("UserDb", userList.size());
        if (userList.size() > 0) {
            // The descending query order is not what decides the result. The list is sorted by
            // UserDb's natural ordering and the last element is taken, so that ordering defines
            // which user is latest.
            Collections.sort(userList);
            return userList.get(userList.size() - 1);
        }
        return null;
    }

    public UserDb getUserByUsername(String h_username) {
        // A null or empty name returns null without opening the database.
        if (TextUtils.isEmpty(h_username)) {
            return null;
        }
        UserDb user = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Limit "1" means the loop runs at most once. user stays null when no row has this
                // name.
                Cursor cursor =
                        db.query(UserDbHelper.TABLE_NAME, null, "h_username=?", new String[] { h_username }, null,
                                null, null, "1");
                while (cursor.moveToNext()) {
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String storedUsername = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    user = new UserDb(sdk_mem_id, storedUsername, h_password, ch);
                    user._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    user.setUpdateTime(updateTime);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    public UserDb getUserByMemId(String sdk_mem_id) {
        if (TextUtils.isEmpty(sdk_mem_id)) {
            return null;
        }
        UserDb user = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Same single-row lookup as getUserByUsername, keyed on sdk_mem_id instead.
                Cursor cursor =
                        db.query(UserDbHelper.TABLE_NAME, null, "sdk_mem_id=?", new String[] { sdk_mem_id }, null, null, null,
                                "1");
                while (cursor.moveToNext()) {
                    String storedMemId = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    user = new UserDb(storedMemId, h_username, h_password, ch);
                    user._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    user.setUpdateTime(updateTime);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }



    public void deleteUserByUsername(String h_username) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // delete returns the number of rows removed, 0 when no name matched. The method
            // reports the outcome only through logs.
            long deleted = db.delete(UserDbHelper.TABLE_NAME, "h_username=?", new String[] { h_username });
            if (deleted != 0) {
                LogUtils.i("delete huounion user success username=" + h_username);
            } else {
                LogUtils.e("delete huounion user error username=" + h_username);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("delete fail username=" + h_username);
        }
    }

    /**
     * Inserts a user, or updates the row that has its sdk_mem_id or else its username. An empty
     * sdk_mem_id returns null and writes nothing. user itself must be non-null here.
     */
    public UserDb saveUser(UserDb user) {
        if (TextUtils.isEmpty(user.getSdk_mem_id())) {
            return null;
        }
        // First pass: a row with the same username lends its _id, so the write updates that row
        // instead of inserting.
        UserDb localUser = getUserByUsername(user.getH_username());
        if (null != localUser) {
            user.set_id(localUser.get_id());
        }

        try {
            if (user != null && !TextUtils.isEmpty(user.sdk_mem_id)) {
                // Second pass wins over the first. Example: for username "a" with mem id "m2", if
                // row 3 has username "a" and row 5 has mem id "m2", _id ends as 5. If neither
                // lookup matches, any _id the caller set decides update versus insert.
                UserDb sameMemIdUser = getUserByMemId(user.sdk_mem_id);
                if (sameMemIdUser != null) {
                    user.set_id(sameMemIdUser.get_id());
                }
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long id = 0;
            ContentValues values = new ContentValues();
            values.put("sdk_mem_id", user.sdk_mem_id);

            // Null username or password is left out of values. An update then keeps the stored
            // value; an insert stores NULL.
            if (user.h_username != null) {
                values.put("h_username", user.h_username);
            }
            if (user.h_password != null) {
                values.put("h_password", user.h_password);
            }
            values.put("ch", user.ch);
            // Stored in whole seconds. For example, 1700000000123 ms becomes 1700000000.
            values.put("updateTime", System.currentTimeMillis() / 1000);
            if (user._id != null) {
                // update returns the count of changed rows, while insert returns the new row id.
                // So id means different things depending on the branch.
                id = db.update(UserDbHelper.TABLE_NAME, values, "_id=?",
                        new String[] { String.valueOf(user._id) });
            } else {
                id = db.insert(UserDbHelper.TABLE_NAME, null, values);
            }

            if (id != 0) {
                LogUtils.i("insert or update user success h_username=" + user.h_username);
            } else {
                LogUtils.e("insert or update user fail h_username=" + user.h_username);
            }

            // Closed before the re-read because getUserByMemId opens its own handle.
            db.close();
            // Returns the row as stored, including its _id and the second-based updateTime, or
            // null if the re-read finds nothing.
            return getUserByMemId(user.sdk_mem_id);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("insert or update user fail h_username=" + user.h_username);
        }
        return null;
    }
}
