/*
 * A separate class from MessageEvent, so sticky and plain subscriptions never cross.
 */
package com.galsavo.mimi.event;

class MessageStickyEvent<T> {
    public int flag;
    public T data;
}
