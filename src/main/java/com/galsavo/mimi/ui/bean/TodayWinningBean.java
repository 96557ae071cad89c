package com.galsavo.mimi.ui.bean;

/**
 * Today's winners (goldenegg/total_list): the rows have the shape of WinningDataBean's, with
 * gift_price holding each user's total for the day.
 */
public class TodayWinningBean extends WinningDataBean {
}
