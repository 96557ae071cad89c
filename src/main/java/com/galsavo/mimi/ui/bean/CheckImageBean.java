/*
 * Request body built only through setters. The caller fills the credentials, event id and check
 * type at the top, and the image and sender in a nested DataDTO, then serializes the whole object.
 */
package com.galsavo.mimi.ui.bean;

/**
 * JSON body of the image check (CheckImageApi); Gson writes the field names as keys.
 */
public class CheckImageBean {

    /**
     * There are no getters, so these values are read only by the serializer.
     */
    private String accessKey;
    private String appId;
    private String eventId;
    /** Risk kinds to check, joined by "_". */
    private String type;
    /**
     * Written as a nested JSON object under the key data. Gson omits null fields by default, so
     * leaving it unset drops the key entirely.
     */
    private DataDTO data;

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Inner payload: the image to check and the id of whoever sent it.
     */
    public static class DataDTO {

        /** The image, Base64-encoded. */
        private String img;
        /** Who sends it (user id). */
        private String tokenId;

        public void setImg(String img) {
            this.img = img;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }
}
