/*
 * Request for "common/report_commit" with five String parameters: type, relationid, reason,
 * describe and image. Each setter stores one value and returns this, so a report can be built as
 * one chained expression. Any parameter left unset stays null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class ReportUserApi implements IRequestApi {

    private String type;
    private String relationid;
    private String reason;
    private String describe;
    private String image;

    public ReportUserApi setType(String type) {
        this.type = type;
        return this;
    }

    public ReportUserApi setRelationid(String relationid) {
        this.relationid = relationid;
        return this;
    }

    public ReportUserApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public ReportUserApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public ReportUserApi setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "common/report_commit";
    }
}
