/*
 * Parameterless request whose only content is the "guild/my_guild_member" path.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MyTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return "guild/my_guild_member";
    }
}
