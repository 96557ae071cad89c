/*
 * One shared instance keeps the time and tag of the last accepted click. The static get and set
 * pairs take that instance and read or write its fields.
 */
package com.galsavo.mimi.aop;

/**
 * desc   : 防重复点击切面。The woven click handlers keep the last click's time and tag here and
 * read them through the accessors below.
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /**
     * 最近一次点击的时间
     */
    private long mLastTime;

    /**
     * 最近一次点击的标记
     */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The static form takes the aspect explicitly, so callers get it from aspectOf() first.
     */
    public static long getLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void setLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String getLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void setLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
