/*
 * Parameterless request for "frontindex/room_type_nav"; the path is its only content.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class RoomTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "frontindex/room_type_nav";
    }
}
