/*
 * Holds the arguments of an intercepted start call, so that an AspectJ around advice calling
 * proceed() runs MyActivitiesActivity.startBody with them. run ignores its own args and reads the
 * saved state instead.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyActivitiesStartClosure extends AroundClosure {
    public MyActivitiesStartClosure(Object[] args) {
        super(args);
    }

    @Override 
    public Object run(Object[] args) {
        // The state holds {context, type, point} in the order start() packs them, so these indices
        // must stay in step with that array.
        Object[] state = this.state;
        MyActivitiesActivity.startBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
