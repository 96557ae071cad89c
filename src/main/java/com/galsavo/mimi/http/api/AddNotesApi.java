/*
 * Request to user/friends_note that sends a note name together with the id it applies to, each set
 * by a chaining setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class AddNotesApi implements IRequestApi {
    private String notename;
    private String id;

    @Override
    public String getApi() {
        return "user/friends_note";
    }

    public AddNotesApi setNotename(String notename) {
        this.notename = notename;
        return this;
    }

    public AddNotesApi setId(String id) {
        this.id = id;
        return this;
    }
}
