/*
 * Lists the room types; Bean extends RoomTypeBean with a selected flag that changes only through
 * setSelected.
 */
package com.galsavo.mimi.http.api;

import com.galsavo.mimi.ui.bean.RoomTypeBean;
import com.hjq.http.config.IRequestApi;

/**
 * 房间类型列表 (choosing a room's type); each type is a RoomTypeBean plus the local choice.
 */
public class VoiceRoomTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/room_type_list";
    }

    public static class Bean extends RoomTypeBean {
        /** local choice, not in the reply */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes this one item only; the other items keep their own flags.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
