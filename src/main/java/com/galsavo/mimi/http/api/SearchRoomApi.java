/*
 * Paged room search against "frontindex/search_room": key_words is the search text, and list_rows
 * and page pick the slice of results. All three are Strings set through setters that return this,
 * and any left unset stays null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class SearchRoomApi implements IRequestApi {
    private String key_words;
    private String list_rows;
    private String page;

    public SearchRoomApi setKey_words(String key_words) {
        this.key_words = key_words;
        return this;
    }

    public SearchRoomApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public SearchRoomApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "frontindex/search_room";
    }

}
