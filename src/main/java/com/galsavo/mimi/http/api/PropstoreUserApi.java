/*
 * Request for "Propstore/use_prop" carrying one mypurchased_id String, stored by a setter that
 * returns this for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class PropstoreUserApi implements IRequestApi {
    private String mypurchased_id;

    public PropstoreUserApi setMypurchased_id(String mypurchased_id) {
        this.mypurchased_id = mypurchased_id;
        return this;
    }

    @Override
    public String getApi() {
        return "Propstore/use_prop";
    }
}
