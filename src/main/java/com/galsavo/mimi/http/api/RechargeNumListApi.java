/*
 * Lists the diamond top-up tiers; each Bean holds the diamonds, the price and the bonus as
 * strings, plus a select flag for the tier the user picks.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 钻石充值档位列表，回复为 List&lt;Bean&gt;。
 */
public final class RechargeNumListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/recharge_list";
    }

    public static class Bean {

        private String diamonds;
        private String money;
        /** 赠送钻石 */
        private String gives;
        /**
         * Transient, so it is left out of serialization; it changes only through setSelect.
         */
        private transient boolean select;

        public String getDiamonds() {
            return diamonds;
        }

        public String getMoney() {
            return money;
        }

        public String getGives() {
            return gives;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
