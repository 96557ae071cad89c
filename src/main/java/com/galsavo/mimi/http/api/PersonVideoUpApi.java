/*
 * Request for "membermatch/person_video" carrying one file_path String, set by a setter that
 * returns this for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class PersonVideoUpApi implements IRequestApi {

    private String file_path;

    public PersonVideoUpApi setFile_path(String file_path) {
        this.file_path = file_path;
        return this;
    }

    @Override
    public String getApi() {
        return "membermatch/person_video";
    }
}
