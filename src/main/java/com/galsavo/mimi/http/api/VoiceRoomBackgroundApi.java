/*
 * Lists the room backgrounds; each RoomBackgroundData has the image and a select flag that is
 * toggled through setSelect.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 房间背景列表
 */
public class VoiceRoomBackgroundApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/background_list";
    }

    public static class Bean {
        private List<RoomBackgroundData> data;

        public List<RoomBackgroundData> getData() {
            return data;
        }

        public static class RoomBackgroundData {
            /**
             * The only field filled from the reply; it has no setter.
             */
            private String background_image;
            /** local choice, not in the reply */
            private boolean select;

            public String getBackground_image() {
                return background_image;
            }

            /**
             * select is not transient here, unlike the selection flags in the other reply types.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
