/*
 * Parameterless request naming the "common/get_android_number" path, with no fields to send.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class NewVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_android_number";
    }


}
