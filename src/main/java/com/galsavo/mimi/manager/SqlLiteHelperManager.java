/*
 * Gives the app one shared point of access to its local SQLite database, wow.db, which holds four
 * tables: song, sound, head and sifter. The single instance opens the database for writing once,
 * and every data method runs its statement on that same handle. Each table has an insert method
 * and a lookup method. These copy bean fields into ContentValues and read them back out of Cursor
 * rows by column name. Head and sifter rows can also be updated by online URL and message id, and
 * the song and head tables can be listed in full or emptied.
 */
package com.galsavo.mimi.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsavo.mimi.app.AppApplication;
import com.galsavo.mimi.ui.bean.HeadInfoBean;
import com.galsavo.mimi.ui.bean.SifterBean;
import com.galsavo.mimi.ui.bean.SongBean;
import com.galsavo.mimi.ui.bean.SoundBean;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelperManager {

    /**
     * Column names shared by the write and read paths. ContentValues keys and Cursor lookups must
     * match the real table columns, and the raw query strings below repeat some of these names as
     * literals, so renaming one means editing both places.
     */
    private String SONG_NAME = "song_name";
    private String SONG_SINGER = "song_singer";
    private String SONG_PATH = "song_path";
    private String SONG_SIZE = "song_size";
    private String SONG_DURATION = "song_duration";
    private String SONG_ID = "song_id";
    private String SOUND_PATH = "sound_path";
    private String SOUND_DURATION = "sound_duration";
    private String SOUND_ID = "sound_id";
    private String SIFTER_SENDER = "sifter_sender";
    private String SIFTER_MSG_ID = "sifter_msgid";
    private String SIFTER_TYPE = "sifter_type";

    /**
     * Head rows map an online URL to a local file path and name. The online URL is the key for
     * both the single-row lookup and the update.
     */
    private String HEAD_ONLINE_URL = "head_online_url";
    private String HEAD_LOCAL_URL = "head_local_url";
    private String HEAD_LOCAL_NAME = "head_local_name";
    //数据库帮助类用于查询
    private SqlLiteHelper sqlLiteHelper;
    //SQLiteDatabase 用于获取数据库
    private SQLiteDatabase db;

    private SqlLiteHelperManager() {
        // The database name "wow.db" and version 1 are fixed here. Opening happens in the
        // constructor, so the first getInstance call does the disk work on whichever thread makes
        // it.
        sqlLiteHelper = new SqlLiteHelper(AppApplication.getInstance(), "wow.db", null, 1);
        db = sqlLiteHelper.getWritableDatabase();
    }


    private static SqlLiteHelperManager instance = null;

    /**
     * Creates the single instance lazily. The second null check inside the class lock stops two
     * threads that both saw null from each building their own instance.
     */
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
     * Writes a new row without checking for an existing message id. If duplicates exist,
     * selectSifterForMsgId returns only the first.
     */
    public void insertSifterData(SifterBean sifterBean){
        ContentValues values = new ContentValues();
        values.put(SIFTER_SENDER, sifterBean.getSender());
        values.put(SIFTER_MSG_ID, sifterBean.getMsgId());
        values.put(SIFTER_TYPE, sifterBean.getType());
        db.insert("sifter", null, values);
    }

    public void insertHeadData(HeadInfoBean headInfoBean){
        ContentValues values = new ContentValues();
        values.put(HEAD_ONLINE_URL, headInfoBean.getOnlineUrl());
        values.put(HEAD_LOCAL_URL, headInfoBean.getLocalUrl());
        values.put(HEAD_LOCAL_NAME, headInfoBean.getLocalName());
        db.insert("head", null, values);
    }

    /**
     * Finds rows by the bean's online URL and rewrites all three columns. The URL in the key and
     * in the values is the same, so only the local URL and name actually change, and every row
     * with that URL gets them. If no row matches, nothing is written; no insert happens instead.
     */
    public void updateHead(HeadInfoBean headInfoBean){
        ContentValues values = new ContentValues();
        values.put(HEAD_LOCAL_URL, headInfoBean.getLocalUrl());
        values.put(HEAD_ONLINE_URL, headInfoBean.getOnlineUrl());
        values.put(HEAD_LOCAL_NAME, headInfoBean.getLocalName());


        String[] whereArgs = new String[]{headInfoBean.getOnlineUrl()};

        db.update("head",values,HEAD_ONLINE_URL + " = ?", whereArgs);
    }


    /**
     * Changes only the type of every sifter row whose message id equals msgId. The sender is left
     * as it was.
     */
    public void update(String msgId,String type){
        ContentValues values = new ContentValues();
        values.put(SIFTER_TYPE, type);


        String[] whereArgs = new String[]{msgId};

        db.update("sifter",values,SIFTER_MSG_ID + " = ?", whereArgs);
    }

    /**
     * Returns the first head row for the URL, or null when none matches, so callers must check for
     * null. The cursor is closed before returning in both cases.
     */
    public HeadInfoBean selectOnlineUrlForLocal(String onlineUrl){

        Cursor cursor = db.rawQuery("select * from head where head_online_url = ?", new String[]{onlineUrl});
        HeadInfoBean headInfoBean = null;
        if(cursor.moveToNext()){
            headInfoBean = new HeadInfoBean();
            headInfoBean.setOnlineUrl(cursor.getString(cursor.getColumnIndex(HEAD_ONLINE_URL)));
            headInfoBean.setLocalUrl(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_URL)));
            headInfoBean.setLocalName(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_NAME)));
        }
        cursor.close();
        return headInfoBean;
    }

    /**
     * Uses the same first-match-or-null pattern as the head lookup, keyed on message id.
     */
    public SifterBean selectSifterForMsgId(String msgId){

        Cursor cursor = db.rawQuery("select * from sifter where sifter_msgid = ?", new String[]{msgId});
        SifterBean sifterBean = null;
        if(cursor.moveToNext()){
            sifterBean = new SifterBean();
            sifterBean.setMsgId(cursor.getString(cursor.getColumnIndex(SIFTER_MSG_ID)));
            sifterBean.setSender(cursor.getString(cursor.getColumnIndex(SIFTER_SENDER)));
            sifterBean.setType(cursor.getString(cursor.getColumnIndex(SIFTER_TYPE)));
        }
        cursor.close();
        return sifterBean;
    }

    /**
     * The album id is stored in the song_id column. selectForName and selectData read it back
     * through setAlbumId, so both sides must keep this pairing.
     */
    public void insertData(SongBean songBean){
        ContentValues values = new ContentValues();
        values.put(SONG_NAME, songBean.getName());
        values.put(SONG_SINGER, songBean.getSinger());
        values.put(SONG_PATH, songBean.getPath());
        values.put(SONG_SIZE, songBean.getSize());
        values.put(SONG_DURATION, songBean.getDuration());
        values.put(SONG_ID, songBean.getAlbumId());
        db.insert("song", null, values);
    }

    public void insertSoundData(SoundBean soundBean){
        ContentValues values = new ContentValues();
        values.put(SOUND_PATH, soundBean.getSoundPath());
        values.put(SOUND_DURATION, soundBean.getSoundDuration());
        values.put(SOUND_ID, soundBean.getUuid());
        db.insert("sound", null, values);
    }

    /**
     * Matches the exact stored name. Size and album id are read as long and duration as int.
     */
    public SongBean selectForName(String name){

        Cursor cursor = db.rawQuery("select * from song where song_name = ?", new String[]{name});
        SongBean songBean = null;
        if(cursor.moveToNext()){
            songBean = new SongBean();
            songBean.setName(cursor.getString(cursor.getColumnIndex(SONG_NAME)));
            songBean.setSinger(cursor.getString(cursor.getColumnIndex(SONG_SINGER)));
            songBean.setPath(cursor.getString(cursor.getColumnIndex(SONG_PATH)));
            songBean.setSize(cursor.getLong(cursor.getColumnIndex(SONG_SIZE)));
            songBean.setDuration(cursor.getInt(cursor.getColumnIndex(SONG_DURATION)));
            songBean.setAlbumId(cursor.getLong(cursor.getColumnIndex(SONG_ID)));
        }
        cursor.close();
        return songBean;
    }

    /**
     * Matches on sound_id, which holds the bean's uuid.
     */
    public SoundBean selectSoundById(String soundId){

        Cursor cursor = db.rawQuery("select * from sound where sound_id = ?", new String[]{soundId});
        SoundBean soundBean = null;
        if(cursor.moveToNext()){
            soundBean = new SoundBean();
            soundBean.setSoundPath(cursor.getString(cursor.getColumnIndex(SOUND_PATH)));
            soundBean.setSoundDuration(cursor.getInt(cursor.getColumnIndex(SOUND_DURATION)));
            soundBean.setUuid(cursor.getString(cursor.getColumnIndex(SOUND_ID)));
        }
        cursor.close();
        return soundBean;
    }

    //删除
    public void deleteData(String name){
        String whereClause = SONG_NAME + " = ?";
        // String.valueOf turns a null name into the text "null". A null argument therefore deletes
        // rows whose name is literally that word instead of failing.
        String[] whereArgs = { String.valueOf(name) };
        db.delete("song", whereClause, whereArgs);
    }


    //查询
    public List<SongBean> selectData(){
        // Starts empty, so an empty table gives an empty list and never null. Rows come back in
        // the order the query returns them.
        List<SongBean> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from song", null);
        while(cursor.moveToNext()){
            SongBean songBean = new SongBean();
            songBean.setName(cursor.getString(cursor.getColumnIndex(SONG_NAME)));
            songBean.setSinger(cursor.getString(cursor.getColumnIndex(SONG_SINGER)));
            songBean.setPath(cursor.getString(cursor.getColumnIndex(SONG_PATH)));
            songBean.setSize(cursor.getLong(cursor.getColumnIndex(SONG_SIZE)));
            songBean.setDuration(cursor.getInt(cursor.getColumnIndex(SONG_DURATION)));
            songBean.setAlbumId(cursor.getLong(cursor.getColumnIndex(SONG_ID)));
            list.add(songBean);
        }
        cursor.close();
        return list;
    }

    public List<HeadInfoBean> selectHeadData(){
        List<HeadInfoBean> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from head", null);
        while(cursor.moveToNext()){
            HeadInfoBean headInfoBean = new HeadInfoBean();
            headInfoBean.setOnlineUrl(cursor.getString(cursor.getColumnIndex(HEAD_ONLINE_URL)));
            headInfoBean.setLocalUrl(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_URL)));
            headInfoBean.setLocalName(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_NAME)));

            list.add(headInfoBean);
        }
        cursor.close();
        return list;
    }

    //清空表
    public void clearTable(){
        // Removes every row but keeps the table and its columns.
        db.execSQL("delete from song");
    }
    public void clearHeadTable(){
        db.execSQL("delete from head");
    }
}
