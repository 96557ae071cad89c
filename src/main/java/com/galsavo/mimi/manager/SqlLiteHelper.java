/*
 * Defines the SQLite open helper that creates four tables: songs, sounds, sender and message
 * filter entries, and avatar records. Callers pass the name and version; onCreate runs only for a
 * new database, and onUpgrade does nothing.
 */
package com.galsavo.mimi.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "wow.db";
	/**
	 * The "song" table holds each track's name, singer, file path, size, duration and id.
	 */
	public static final String TABLE_STUDENT = "song";
	
	public static final String TABLE_SOUND = "sound";
	
	public static final String TABLE_SIFTER = "sifter";

	public static final String TABLE_Head = "head";

	public static final int DB_VERSION = 1;// 要升级时修改版本号

	// 创建数据表的语句
	private static final String STUDENTS_CREATE_TABLE_SQL = "create table " + TABLE_STUDENT + "("
			+ "id integer primary key autoincrement," + "song_name varchar(20) not null,"
			+ "song_singer varchar(11) not null,song_path text not null,song_size long not null,"
			+ "song_duration integer not null,song_id long not null);";
	
	private static final String SOUND_CREATE_TABLE_SQL = "create table " + TABLE_SOUND + "("
			+ "id integer primary key autoincrement," + "sound_path text not null,"
			+ "sound_duration integer not null,sound_id text not null);";
	
	//过滤数据库
	private static final String SIFTER_CREATE_TABLE_SQL = "create table " + TABLE_SIFTER + "("
			+ "id integer primary key autoincrement," + "sifter_sender text not null,"
			+ "sifter_msgid text not null,sifter_type text not null);";

	//头像表
	private static final String HEAD_CREATE_TABLE_SQL = "create table " + TABLE_Head + "("
			+ "id integer primary key autoincrement," + "head_local_name text,"
			+ "head_local_url text,head_online_url text);";
	/**
	 * DB_NAME and DB_VERSION are not applied here; the caller supplies both.
	 */
	public SqlLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 在此方法里面创建表
		db.execSQL(STUDENTS_CREATE_TABLE_SQL);
		db.execSQL(SOUND_CREATE_TABLE_SQL);
		db.execSQL(SIFTER_CREATE_TABLE_SQL);
		db.execSQL(HEAD_CREATE_TABLE_SQL);
	}

	/**
	 * Left empty, so raising the version runs no statements and schema changes reach only newly
	 * created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
