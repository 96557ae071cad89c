/*
 * An immutable LiveEvent that carries an index and a type, both fixed at construction.
 */
package com.galsavo.mimi.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class SelectEvent implements LiveEvent {
    public final int index;
    public final int type;

    public SelectEvent(int index,int type) {
        this.index = index;
        this.type = type;
    }
}
