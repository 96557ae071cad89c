/*
 * Request to user/apply_score_cash that sends score_num and withdrawal_accountID, both as strings;
 * the empty Bean parses no response data.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ApplyScoreCashApi implements IRequestApi {
    private  String score_num;
    private String withdrawal_accountID;
    @Override
    public String getApi() {
        return "user/apply_score_cash";
    }

    public ApplyScoreCashApi setScore_num(String score_num) {
        this.score_num = score_num;
        return this;
    }

    public ApplyScoreCashApi setWithdrawal_accountID(String withdrawal_accountID) {
        this.withdrawal_accountID = withdrawal_accountID;
        return this;
    }


    public final static class Bean {

    }
}
