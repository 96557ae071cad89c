/*
 * Request to blindbox/blind_box_num whose only parameter, gender, is set with a chaining setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 另一半盲盒
 */
public final class AnotherBoxApi implements IRequestApi {


    private  String gender;

    @Override
    public String getApi() {
        return "blindbox/blind_box_num";
    }

    public AnotherBoxApi setGender(String gender) {
        this.gender = gender;
        return this;
    }


}
