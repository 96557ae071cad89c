package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查询 是否屏蔽 用户
 * */
public class IsBlackApi implements IRequestApi {

    private String user_id;

    public IsBlackApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        // The path queries several restrictions on a user, not only the blacklist.
        return "user/is_limitation";
    }
    /*
     message 	成功 	string
code 	状态码 	number
result 	返回信息 	object	is_blacklist是否屏蔽（0否/1是），is_forbid是否禁言（0否/1是），is_logoff是否注销（0否/1是）
     */
    public static  class Bean{

        /**
         * All three flags use "0" for no and "1" for yes, as every caller compares them.
         */
        private String is_blacklist; //	是否屏蔽（0否/1是）
        private String is_forbid; //	是否禁言（0否/1是）
        private String is_logoff; //	是否注销（0否/1是）

        public String getIs_blacklist() {
            return is_blacklist;
        }

        public void setIs_blacklist(String is_blacklist) {
            this.is_blacklist = is_blacklist;
        }

        public String getIs_forbid() {
            return is_forbid;
        }

        public void setIs_forbid(String is_forbid) {
            this.is_forbid = is_forbid;
        }

        public String getIs_logoff() {
            return is_logoff;
        }

        public void setIs_logoff(String is_logoff) {
            this.is_logoff = is_logoff;
        }

    }

}
