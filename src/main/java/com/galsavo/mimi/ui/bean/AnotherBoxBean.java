/*
 * Carries the next box that can be opened, the number of boxes left and a flag passed on to the
 * open call. The box data reuses all of BoxUserInfoBean's fields through InfoBean.
 */
package com.galsavo.mimi.ui.bean;

/**
 * 下一个可开启的良缘（blindbox/blind_box_num）：info 为空表示暂无。
 */
public class AnotherBoxBean {

    private InfoBean info;
    /** 透传给开盒接口的 is_open_box；0 表示新手还没开过 */
    private int is_open_box;
    /** 当前可开启的良缘数 */
    private int blindboxnum;

    public InfoBean getInfo() {
        return info;
    }

    public int getIs_open_box() {
        return is_open_box;
    }

    /**
     * Ints default to 0 when the key is missing, so a missing count reads as no boxes left.
     */
    public int getBlindboxnum() {
        return blindboxnum;
    }

    /** 与开盒结果同一份盲盒资料 */
    public static class InfoBean extends BoxUserInfoBean {
    }
}
