/*
 * Reports a step of a voice call to message/complete_process_voice. The caller fills the stream
 * id, both user ids, rocess_node, voice_id, total_time and type through chaining setters, and the
 * HTTP library sends those fields as parameters. CallBean models the reply: it carries total_time
 * and voice_id under the same names and adds pay_next and status.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上报语音通话流程
 */
public class CallApi implements IRequestApi {
    private
    String streamid;
    private String from_user_id;
    private String to_user_id;
    private String rocess_node;
    private String voice_id;
    /**
     * total_time is sent as a string here but read back as an int in CallBean.
     */
    private String total_time;
    private String type;

    @Override
    public String getApi() {
        return "message/complete_process_voice";
    }

    public CallApi setStreamid(String streamid) {
        this.streamid = streamid;
        return this;
    }

    public CallApi setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
        return this;
    }

    public CallApi setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public CallApi setRocess_node(String rocess_node) {
        this.rocess_node = rocess_node;
        return this;
    }

    public CallApi setVoice_id(String voice_id) {
        this.voice_id = voice_id;
        return this;
    }

    public CallApi setTotal_time(String total_time) {
        this.total_time = total_time;
        return this;
    }

    public CallApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * CallBean is a non-static inner class, so each instance belongs to an enclosing CallApi,
     * unlike the static Bean classes of the other request types.
     */
    public  class CallBean{
        private int total_time;
        private int pay_next;
        private int status;

        private String voice_id;

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getPay_next() {
            return pay_next;
        }

        public void setPay_next(int pay_next) {
            this.pay_next = pay_next;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }
    }
}
