/*
 * Builds a profile edit request whose three setters each fill one field and return this for
 * chaining; fields that are never set stay null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Partial profile update: only the fields given are changed. Replies as UserInfoUpdateApi.Bean.
 */
public final class NewUserInfoUpdateApi implements IRequestApi {

    private String nickname;
    private String birthday;
    private String avatar;

    public NewUserInfoUpdateApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * birthday is passed through as given; no format is checked here.
     */
    public NewUserInfoUpdateApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public NewUserInfoUpdateApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public String getApi() {
        return "user/edit_profile";
    }
}
