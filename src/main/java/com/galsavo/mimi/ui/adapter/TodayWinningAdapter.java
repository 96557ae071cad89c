/*
 * Reuses the parent adapter unchanged for today's winner rows and adds no binding of its own.
 */
package com.galsavo.mimi.ui.adapter;

import com.galsavo.mimi.ui.bean.TodayWinningBean;

import java.util.List;

/**
 * Today's winners ranking; rows are bound as WinningGiftAdapter binds history rows (same layout).
 */
public class TodayWinningAdapter extends WinningGiftAdapter {
    /**
     * TodayWinningBean.DataBean is the row type inherited from WinningDataBean, so the list goes
     * straight to the parent constructor.
     */
    public TodayWinningAdapter(int layoutResId, List<TodayWinningBean.DataBean> data) {
        super(layoutResId, data);
    }
}
