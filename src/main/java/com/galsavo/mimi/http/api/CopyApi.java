/*
 * Request type with no parameter fields and an empty Bean for its response.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {



    @Override
    public String getApi() {
        return "";
    }


    public static final class Bean {

    }

}
