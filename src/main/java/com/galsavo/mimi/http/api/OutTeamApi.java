/*
 * Parameterless request for "guild/logout"; the path is its only content.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class OutTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return "guild/logout";
    }
}
