/*
 * Carries a flag and a payload; EventBusUtils.post builds it and delivers it.
 */
package com.galsavo.mimi.event;

public class MessageEvent<T> {
    public int flag;
    public T data;
}
