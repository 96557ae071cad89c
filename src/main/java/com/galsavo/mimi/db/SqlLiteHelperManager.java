/*
 * Acts as the single access point to the user table in box.db. It caches user id, nickname and
 * avatar from chat user info and reads them back as either SDK type. The first getInstance call
 * opens a writable database with the application context, and every method uses that same open
 * handle. Writes stamp rows with the current time in milliseconds, and lookups match on user_id
 * alone.
 */
package com.galsavo.mimi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.galsavo.mimi.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelperManager {

    private SqlHelper sqlLiteHelper;
    private SQLiteDatabase db;
    /**
     * Created lazily by getInstance with a double null check around a class lock, so only one
     * helper and one database handle are made.
     */
    private static SqlLiteHelperManager instance;
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String LAST_MODIFY_TIME_STAMP = "lastModifyTimestamp";

    public static SqlLiteHelperManager getInstance() {
        if (instance == null) {
            synchronized (SqlLiteHelperManager.class) {
                if (instance == null) {
                    instance = new SqlLiteHelperManager();
                }
            }
        }
        return instance;
    }


    /**
     * Opening the writable database here may create the file and run SqlHelper.onCreate. The first
     * getInstance call therefore pays that cost and needs AppApplication to be initialised.
     */
    private SqlLiteHelperManager() {
        sqlLiteHelper = new SqlHelper(AppApplication.getInstance(), SqlHelper.DB_NAME, null, SqlHelper.DB_VERSION);
        db = sqlLiteHelper.getWritableDatabase();//获取数据库实例
    }

    /**
     * Always adds a new row, even if one with the same user_id exists, so calling it twice for one
     * id leaves two rows. The single-row queries below then return whichever row the cursor yields
     * first.
     */
    public void insertUser(EMUserInfo userEntity) {
        ContentValues values = new ContentValues();
        values.put(USER_ID,userEntity.getUserId());
        values.put(USER_NAME,userEntity.getNickName());
        values.put(USER_AVATAR,userEntity.getAvatarUrl());
        values.put(LAST_MODIFY_TIME_STAMP,System.currentTimeMillis());
        db.insert(SqlHelper.TABLE_USER, null, values);
    }

    public void updateUser(EMUserInfo userEntity) {
        ContentValues values = new ContentValues();
        values.put(USER_ID,userEntity.getUserId());
        values.put(USER_NAME,userEntity.getNickName());
        values.put(USER_AVATAR,userEntity.getAvatarUrl());
        values.put(LAST_MODIFY_TIME_STAMP,System.currentTimeMillis());
        // Changes every row whose user_id matches and refreshes its timestamp. If no row matches,
        // nothing is written and no row is inserted.
        db.update(SqlHelper.TABLE_USER, values, USER_ID+" = ?", new String[]{userEntity.getUserId()});
    }

    /**
     * The while loop can only run once: it returns true at the first row after closing the cursor.
     * Both exits close the cursor.
     */
    public boolean isExistence(String hxId) {
        String sql = "select * from " + SqlHelper.TABLE_USER + " where " + USER_ID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{hxId});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Runs the same query and gives the same result as isExistence.
     */
    public boolean isExUser(String hxId) {
        String sql = "select * from " + SqlHelper.TABLE_USER + " where " + USER_ID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{hxId});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns null when no row matches. Only id, avatar and nickname are copied, and the stored
     * timestamp is not read.
     */
    public EMUserInfo queryUserByUserId(String userId) {
        EMUserInfo userEntity = null;
        String sql = "select * from " + SqlHelper.TABLE_USER + " where "+USER_ID+" = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{userId});
        if (cursor.moveToNext()) {
            userEntity = new EMUserInfo();
            userEntity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userEntity.setAvatarUrl(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            userEntity.setNickName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
        }
        cursor.close();
        return userEntity;
    }

    /**
     * Maps user_id to the EaseUser username and also copies lastModifyTimestamp. Returns null when
     * nothing matches.
     */
    public EaseUser queryUserByUserIdFromEaseUser(String userId) {
        EaseUser userEntity = null;
        String sql = "select * from " + SqlHelper.TABLE_USER + " where "+USER_ID+" = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{userId});
        if (cursor.moveToNext()) {
            userEntity = new EaseUser();
            userEntity.setUsername(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userEntity.setAvatar(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            userEntity.setNickname(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            userEntity.setLastModifyTimestamp(cursor.getLong(cursor.getColumnIndex(LAST_MODIFY_TIME_STAMP)));
        }
        cursor.close();
        return userEntity;
    }

    /**
     * Adds at most one entry; empty list when none match.
     */
    public List<EMUserInfo> queryUserById(String userId) {
        List<EMUserInfo> list = new ArrayList<>();
        String sql = "select * from " + SqlHelper.TABLE_USER+" where "+USER_ID+" = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{userId});
        if (cursor.moveToNext()) {
            EMUserInfo userEntity = new EMUserInfo();
            userEntity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userEntity.setAvatarUrl(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            userEntity.setNickName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            list.add(userEntity);
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every row with this id. A null userId becomes the text "null" through
     * String.valueOf, so it matches only rows that store that literal text.
     */
    public void deleteUser(String userId) {
        String whereClause = USER_ID+" = ?";
        String[] whereArgs = { String.valueOf(userId) };
        db.delete(SqlHelper.TABLE_USER,whereClause,whereArgs);
    }

    /**
     * The table name is joined into the SQL unquoted, so pass a real name such as
     * SqlHelper.TABLE_USER. The rows go but the table stays.
     */
    public void clearTable(String tableName){
        String sql = "delete from "+tableName;
        db.execSQL(sql);
    }

}
