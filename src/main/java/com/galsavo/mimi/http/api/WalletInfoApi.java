/*
 * Describes the wallet request, which sends no parameters. The answer's data is read into Bean,
 * whose four balances come back through plain getters over the strings the server sent.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 钱包：钻石与积分余额
 */
public final class WalletInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/wallet_info";
    }

    /**
     * Balances are kept as the server writes them, e.g. "120" or "12.50".
     */
    public static final class Bean {

        /** 钻石 */
        private String money;
        /** 可提现积分 */
        private String score;
        /** 累计积分 */
        private String total_score;
        /** 冻结（未到账）积分 */
        private String frozen_score;

        /**
         * Returned as raw text, so a caller that does arithmetic must parse it; it is null when
         * the answer left the field out.
         */
        public String getMoney() {
            return money;
        }

        public String getScore() {
            return score;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getFrozen_score() {
            return frozen_score;
        }
    }
}
