/*
 * Envelope that every API answer is parsed into, with the payload typed by T. RequestHandler
 * checks code through isRequestSucceed and fails the request with msg when code is not 1.
 */
package com.galsavo.mimi.http.model;

/**
 * desc   : 统一接口数据结构：{"code":1,"msg":"..","time":"..","data":..}
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 服务器时间 */
    private String time;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        return code == 1;
    }
}
