/*
 * Sends a name and an account to user/withdrawal_account to bind a withdrawal account, with the
 * account type fixed by setType().
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

//绑定提现账号
public class WithdrawalAccountApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/withdrawal_account";
    }

    private String type;

    private String name;

    private String account;

    public WithdrawalAccountApi setName(String name) {
        this.name = name;
        return this;
    }

    public WithdrawalAccountApi setAccount(String account) {
        this.account = account;
        return this;
    }
    /**
     * Takes no argument and always sets type to "alipay"; if it is never called, type stays null,
     * and no other type can be set.
     */
    public WithdrawalAccountApi setType() {
        this.type = "alipay";
        return this;
    }

    public static final class Bean {

    }

}
