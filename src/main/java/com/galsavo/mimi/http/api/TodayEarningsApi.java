/*
 * Requests today's earnings; the reply Bean gives total_score as a string, so a caller that needs
 * a number must parse it.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Score earned today.
 */
public final class TodayEarningsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/today_earnings";
    }

    public static final class Bean {
        private String total_score;

        public String getTotal_score() {
            return total_score;
        }
    }
}
