/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * public profile of a chat account, kept on the replacement server's relay (see EMUserInfoManager). */
package com.hyphenate.chat;

public class EMUserInfo {

    private String userId;
    private String nickName;
    private String avatarUrl;
    private int gender;
    private String signature;
    private String ext;

    public EMUserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** "" when the account set none, as the vendor's profile gives it. */
    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** Same as setNickName (both spellings are called). */
    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    /** "" when the account set none, as the vendor's profile gives it. */
    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
