/*
 * Holds the preference file names and keys that SpConfigUtils passes to SPUtils, so every stored
 * setting is addressed through these constants. FILE_USER and FILE_OPEN name two separate stores,
 * and each key is read from the store its getter and setter use. Key strings are what is written
 * on the device, so renaming one makes previously saved values unreachable under the new name.
 */
package com.galsavo.mimi.sp;

/**
 * 缓存信息 sp
 */
public class SpConfig {

    public final static String IS_FIRST_OPEN = "isfirstopen"; //首次打开
    public final static String IS_FIRST = "isfirst"; //是否是第一次开机
    public final static String HX_ACCOUNT = "hx_account"; //环信ID
    public final static String HX_PASS_WORD = "hx_pwd"; //环信PASSWORD
    /**
     * Name of the store that holds the per-user values, the socket address, the sound, animation
     * and youth-mode settings, and the box counters; clearLoginInfo wipes all of it in one call.
     */
    public final static String FILE_USER = "user";
    /**
     * Name of the separate store for the first-open, first-boot and recommend flags, which
     * clearLoginInfo leaves in place.
     */
    public final static String FILE_OPEN = "open";
    /**
     * Written and read as an int by setVisiBox and getVisiBox.
     */
    public final static String DAY_OF_YEAR = "day_of_year";
    public final static String DATE = "date";
    public final static String BOX_NUM = "box_num";
    /**
     * Socket address and port are both kept as strings, defaulting to "0" when unset.
     */
    public final static String SOCKET_URL = "Socket_url";
    public final static String Socket_PORT = "Socket_port";
    public final static String IS_RECOMMEND = "isrecommend"; //推荐
    public final static String RTM_TOKEN = "rtm_token"; //Token
    public final static String TOKEN = "token"; //token

    public final static String NEW_MESSAGE_SOUND = "new_message_sound"; //消息新通知

    public final static String IS_OPEN_PUSH = "is_open_push"; //是否开启推送
    public final static String PHONE = "phone"; //手机号
    public final static String GENDER = "gender"; //性别
    public final static String USERID = "userid"; //用户id
    public final static String UNIQUEID = "uniqueid"; //用户id唯一ID
    public final static String NICKNAME = "nickname"; //昵称
    public final static String AVATAR = "avatar"; //头像
    public final static String IS_VER = "is_ver"; //是否认证
    public final static String ISAUTH = "isauth"; //是否已实名认证
    public final static String GODDESS = "goddess"; //女神认证
    public final static String LEVELWEALTH = "levelwealth"; //财富等级
    public final static String LEVELCHARM = "levelcharm"; //魅力等级
    public final static String ISVIP = "isVip"; //VIP
    public final static String ROOMID = "room_id"; //房间ID
    public final static String USER_DIAMOND = "User_Diamond"; //用户钻石
    public final static String USER_INTE = "UserInte"; //积分
    public final static String COMMIT = "commit";
    public final static String HEADER_PROP = "headerProp";
    public final static String PROP_IMAGE = "prop_image";
    public final static String ANIMATION = "animation"; //开启礼物动画
    public final static String YOUTH_MODEL_PWD = "youth_model_pwd"; //青少年模式密码
    public final static String DAY_OF_YEAR_PER = "day_of_year_per"; //时间限定
    public final static String ROOM_HISTORY_MSG = "room_history_msg"; //历史消息

}
