/*
 * Holds a join point in its state array and, when run, passes it to DouFragment.newInstanceBody to
 * build the fragment for LogAspect.
 */
package com.galsavo.mimi.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DouFragmentNewInstanceClosure extends AroundClosure {

    public DouFragmentNewInstanceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint localPoint = (JoinPoint) state[0];
        return DouFragment.newInstanceBody(localPoint);
    }
}
