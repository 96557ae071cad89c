/*
 * Creates and opens the local SQLite file box.db, which holds one user table. The create statement
 * runs only when the file does not exist yet. The constants let other classes name the table and
 * database without repeating the strings.
 */
package com.galsavo.mimi.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SqlHelper extends SQLiteOpenHelper {
    /**
     * id is the only key. user_id has no unique constraint, so the same user_id can appear in
     * several rows.
     */
    private static final String STUDENTS_CREATE_TABLE_SQL = "create table user(id integer primary key autoincrement," +
            "user_id varchar(20) not null," +
            "user_name varchar(11) not null," +
            "user_avatar text not null," +
            "lastModifyTimestamp long not null" +
            ");";

    public static final String TABLE_USER = "user";
    public static final String DB_NAME = "box.db";
    /**
     * Android compares this with the version stored in the file to decide whether onCreate or
     * onUpgrade runs.
     */
    public static final int DB_VERSION = 1;

    public SqlHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SqlHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public SqlHelper(@Nullable Context context, @Nullable String name, int version, @NonNull SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so editing the schema string does not
        // change a file that already exists.
        db.execSQL(STUDENTS_CREATE_TABLE_SQL);
    }

    /**
     * The body is empty, so raising DB_VERSION runs no migration and keeps the old schema and
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
