/*
 * Holds the single CheckNetAspect instance that aspectOf hands out; the class keeps no state of
 * its own.
 */
package com.galsavo.mimi.aop;

/**
 * desc   : 网络检测切面。The woven call sites run the check themselves and take the aspect from
 * here.
 */
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
