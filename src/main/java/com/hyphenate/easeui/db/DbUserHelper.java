package com.hyphenate.easeui.db;

import android.content.Context;

import com.galsavo.mimi.db.SqlLiteHelperManager;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The chat kit's view of the local user table (nickname and avatar per chat account). It is the
 * same table as SqlLiteHelperManager's, so every call goes there.
 */
public class DbUserHelper {

    private static final DbUserHelper INSTANCE = new DbUserHelper();

    private DbUserHelper() {
    }

    public static DbUserHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the table (the first use of SqlLiteHelperManager opens the database). */
    public void init(Context context) {
        SqlLiteHelperManager.getInstance();
    }

    /** True when the table holds the chat account. */
    public boolean isExUser(String username) {
        return username != null && SqlLiteHelperManager.getInstance().isExUser(username);
    }

    /** The stored nickname, avatar and update time of the chat account, or null. */
    public EaseUser queryUserByUserIdFromEaseUser(String username) {
        return username == null ? null : SqlLiteHelperManager.getInstance().queryUserByUserIdFromEaseUser(username);
    }

    /** Empties the named table ("user"). */
    public void clearTable(String tableName) {
        SqlLiteHelperManager.getInstance().clearTable(tableName);
    }
}
