package com.galsavo.mimi.ui.bean;

/**
 * The caller's own golden-egg wins (goldenegg/myrecord), in the row shape of WinningDataBean.
 */
public class MineWinningRecordBean extends WinningDataBean {
}
