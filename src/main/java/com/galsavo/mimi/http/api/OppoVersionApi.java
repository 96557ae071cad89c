/*
 * Parameterless request naming the "common/get_android_oppo_number" path, with no fields to send.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class OppoVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_android_oppo_number";
    }


}
