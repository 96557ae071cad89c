/*
 * Request on the "invite/myinvite" path that carries a package name; its nested Bean holds the
 * reply, with two counts, an invite link and a rule text.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ShareApi implements IRequestApi {

    private String packageName;

    public ShareApi setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public String getApi() {
        return "invite/myinvite";
    }

    /**
     * Static, so it can be created without any ShareApi instance.
     */
    public static final class Bean {

        /**
         * Both counts are boxed Integer, so a missing value stays null rather than 0; unboxing it
         * without a null check throws NullPointerException.
         */
        private Integer member_num;
        private Integer invite_scorenum;
        private String invite_url;
        private String rule;

        public Integer getMember_num() {
            return member_num;
        }

        public void setMember_num(Integer member_num) {
            this.member_num = member_num;
        }

        public Integer getInvite_scorenum() {
            return invite_scorenum;
        }

        public void setInvite_scorenum(Integer invite_scorenum) {
            this.invite_scorenum = invite_scorenum;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }
    }
}
