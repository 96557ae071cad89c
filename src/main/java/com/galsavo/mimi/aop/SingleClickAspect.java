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

    public static long ajc$inlineAccessFieldGet$com_galsavo_mimi_aop_SingleClickAspect$com_galsavo_mimi_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_galsavo_mimi_aop_SingleClickAspect$com_galsavo_mimi_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String ajc$inlineAccessFieldGet$com_galsavo_mimi_aop_SingleClickAspect$com_galsavo_mimi_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_galsavo_mimi_aop_SingleClickAspect$com_galsavo_mimi_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
