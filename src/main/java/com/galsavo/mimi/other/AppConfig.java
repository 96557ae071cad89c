/*
 * Returns fixed app settings as constants: version code 328 and name "3.2.8", release build type,
 * package name, app identifiers and the API base URL.
 */
package com.galsavo.mimi.other;

/**
 * desc   : App 配置类
 */
public final class AppConfig {

    public static int getVersionCode() {
        return 328;
    }

    public static String getVersionName() {
        return "3.2.8";
    }

    public static String getWXAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static String getSyAppId() {
        return "YOUR_SY_APP_ID";
    }

    public static String getBuildType() {
        return "release";
    }

    public static String getPackageName() {
        return "com.galsavo.mimi";
    }

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        // Hard-coded to false, as is the logging switch below, so no runtime setting can turn
        // either on.
        return false;
    }

    /**
     * 当前是否输出日志
     */
    public static boolean isLogEnable() {
        return false;
    }

    public static String getHostUrl() {
        return "http://api.example/api/";
    }

    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }
}
