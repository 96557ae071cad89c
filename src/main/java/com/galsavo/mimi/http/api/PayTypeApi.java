/*
 * Parameterless request for "payment/paytype_list"; the path is all it supplies.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class PayTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/paytype_list";
    }


}
