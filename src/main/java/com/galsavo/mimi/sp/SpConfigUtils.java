/*
 * Wraps SPUtils so callers can read and write single settings by name without handling file names
 * or keys. Each getter opens the same store as its setter, and nearly all use FILE_USER, so they
 * are wiped together by clearLoginInfo. The FILE_OPEN flags are kept apart and outlive it. Each
 * key is written and read with one value type, and changing a setter's type without its getter
 * breaks reads of values already saved. Getters return a fixed default when nothing is stored,
 * which differs by key: "", "0", "1", 0, false or true.
 */
package com.galsavo.mimi.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * 本地缓存
 */
public class SpConfigUtils {

    /**
     * Stored as an int flag; getMsgSound gives 0 until this has been called.
     */
    public static void setMsgSound(int isSound) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.NEW_MESSAGE_SOUND, isSound);
    }

    public static int getMsgSound() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.NEW_MESSAGE_SOUND, 0);
    }

    public static void setYouthPwd(String pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.YOUTH_MODEL_PWD, pwd);
    }

    /**
     * Reads without an explicit default, so a missing password yields SPUtils' own default for
     * strings.
     */
    public static String getYouthPwd() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.YOUTH_MODEL_PWD);
    }

    /**
     * Keeps a long under DAY_OF_YEAR_PER; getPermissionVis returns 0L when never set.
     */
    public static void setPermissionVis(long pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DAY_OF_YEAR_PER, pwd);
    }

    public static long getPermissionVis() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getLong(SpConfig.DAY_OF_YEAR_PER, 0L);
    }

    /**
     * Saves the int under the DAY_OF_YEAR key rather than a key of its own; getVisiBox returns 0
     * when unset.
     */
    public static void setVisiBox(int pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DAY_OF_YEAR, pwd);
    }

    public static int getVisiBox() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.DAY_OF_YEAR, 0);
    }

    /**
     * Any string is accepted; getDate returns "" until one is stored.
     */
    public static void setDate(String pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DATE, pwd);
    }

    public static String getDate() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.DATE, "");
    }

    public static void setBoxNum(int pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.BOX_NUM, pwd);
    }

    public static int getBoxNum() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.BOX_NUM, 0);
    }

    public static void setSocketUrl(String socket) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.SOCKET_URL, socket);
    }

    /**
     * The history is a single string and each call replaces the previous value rather than
     * appending to it.
     */
    public static void setRoomHistory(String socket) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ROOM_HISTORY_MSG, socket);
    }

    public static String getRoomHistoryMsg() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.ROOM_HISTORY_MSG, "");
    }

    /**
     * Returns "0", not an empty string, when no address was saved, so callers testing for an unset
     * value must compare with "0"; getSocketPort behaves the same.
     */
    public static String getSocketUrl() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.SOCKET_URL, "0");
    }

    public static void setSocketPort(String port) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.Socket_PORT, port);
    }

    public static String getSocketPort() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.Socket_PORT, "0");
    }

    /**
     * Reads from FILE_OPEN, so this flag survives clearLoginInfo; an unset flag reads as "".
     */
    public static String getIsFirst() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_FIRST, "");
    }

    public static void setIsFirst(String isFirst) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_FIRST, isFirst);
    }

    public static String getIsFirstOpen() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_FIRST_OPEN, "");
    }

    public static void setIsFirstOpen(String isFirstOpen) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_FIRST_OPEN, isFirstOpen);
    }

    public static String getIsRecommend() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_RECOMMEND,"");
    }

    public static void setIsRecommend(String isRecommend) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_RECOMMEND, isRecommend);
    }

    public static String getToken() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.TOKEN, "");
    }

    public static void setToken(String token) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.TOKEN, token);
    }

    /**
     * Defaults to "1", so push counts as on until "0" or another value is written.
     */
    public static String getIsOpenPush() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.IS_OPEN_PUSH, "1");
    }

    public static void setIsOpenPush(String isOpenPush) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.IS_OPEN_PUSH, isOpenPush);
    }
    public static void setRtmToken(String rtmToken) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.RTM_TOKEN, rtmToken);
    }

    public static String getRtmToken() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.RTM_TOKEN, "");
    }

    public static String getPhone() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.PHONE, "");
    }


    /**
     * Stored as an int; getGender returns 0 when nothing has been saved.
     */
    public static void setGender(int isMan) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.GENDER, isMan);
    }

    public static int getGender() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.GENDER, 0);
    }

    public static void setPhone(String phone) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.PHONE, phone);
    }

    public static void setHxId(String hxId) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HX_ACCOUNT, hxId);
    }

    public static void setHxPwd(String hxPwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HX_PASS_WORD, hxPwd);
    }

    /**
     * Neither the account nor the password getter passes a default, so unset values come back as
     * SPUtils' default string.
     */
    public static String getHxAccount() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HX_ACCOUNT);
    }

    public static String getHxPassword() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HX_PASS_WORD);
    }

    public static int getUserId() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.USERID, 0);
    }

    public static void setUserId(int userId) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USERID, userId);
    }


    public static int getUniqueId() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.UNIQUEID, 0);
    }

    public static void setUniqueId(int uniqueId) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.UNIQUEID, uniqueId);
    }

    public static String getNickName() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.NICKNAME, "");
    }

    public static void setNickName(String nickname) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.NICKNAME, nickname);
    }

    public static String getAvatar() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.AVATAR, "");
    }

    public static void setAvatar(String avatar) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.AVATAR, avatar);
    }

    public static void setIsVer(String isVer) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.IS_VER, isVer);
    }

    public static String getIsVer() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.IS_VER);
    }

    /**
     * Returns a boxed Boolean that is never null, because the stored primitive or the default
     * false is boxed.
     */
    public static Boolean getIsAuth() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ISAUTH, false);
    }

    /**
     * Maps the stored flag to a string: true gives "1", false or never set gives "0".
     */
    public static String getIsAuthType() {
        boolean isAuth = SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ISAUTH, false);
        return isAuth ? "1" : "0";
    }

    public static void setIsAuth(Boolean isAuth) {
        // Unboxes the argument before storing, so passing null throws NullPointerException.
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ISAUTH, isAuth.booleanValue());
    }

    public static String getGoddess() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.GODDESS, "0");
    }

    public static void setGoddess(String goddess) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.GODDESS, goddess);
    }

    /**
     * The level is stored as an int and returned as text, defaulting to 1: unset gives "1", a
     * stored 5 gives "5". getLevelCharm works the same way.
     */
    public static String getLevelWealth() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.LEVELWEALTH, 1) + "";
    }

    public static void setLevelWealth(int levelWealth) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.LEVELWEALTH, levelWealth);
    }

    public static String getLevelCharm() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.LEVELCHARM, 1) + "";
    }

    public static void setLevelCharm(int levelCharm) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.LEVELCHARM, levelCharm);
    }

    /**
     * VIP state is stored as an int but handed back as a string; unset gives "0".
     */
    public static String getIsVIP() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.ISVIP, 0) + "";
    }

    public static void setIsVIP(int isvip) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ISVIP, isvip);
    }

    /**
     * Diamonds and points are kept as strings, not numbers, each defaulting to "0", so callers
     * parse them if they need arithmetic.
     */
    public static String getUserDiamond() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.USER_DIAMOND, "0");
    }

    public static void setUserDiamond(String userDiamond) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USER_DIAMOND, userDiamond);
    }

    public static String getUserInte() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.USER_INTE, "0");
    }

    public static void setUserInte(String userInte) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USER_INTE, userInte);
    }

    public static String getRoomID() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.ROOMID, "");
    }

    public static void setRoomID(String roomID) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ROOMID, roomID);
    }

    public static void setCommitBox(boolean isCommit) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.COMMIT, isCommit);
    }

    /**
     * False until setCommitBox(true) has been stored.
     */
    public static boolean getCommitBox() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.COMMIT, false);
    }
    public static String getHeaderProp() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HEADER_PROP, "");
    }

    public static void setHeaderProp(String path) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HEADER_PROP, path);
    }   public static String getCarProp() {
        // When no vehicle prop path has been saved, the fixed default string below is returned as
        // is.
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.PROP_IMAGE, "https:\\/\\/assets.example\\/uploads\\/20201222\\/z_benchidag.svga");
    }

    public static void setCarProp(String path) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.PROP_IMAGE, path);
    }

    /**
     * Clears every key in FILE_USER, not only login data, so message sound, animation, youth
     * password, socket address and box counters reset to their defaults too; FILE_OPEN keys stay.
     */
    public static void clearLoginInfo() {
        SPUtils.getInstance(SpConfig.FILE_USER).clear();
    }

    public static void setAnimation(boolean isOpen) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ANIMATION, isOpen);
    }

    public static boolean getAnimation() {
        // Defaults to true, so gift animation is on until turned off.
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ANIMATION, true);
    }
}
