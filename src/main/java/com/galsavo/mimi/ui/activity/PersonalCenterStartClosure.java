/*
 * Holds the five arguments captured for PersonalCenterActivity.start and replays them into
 * startWithNetCheck when run is called; run's own args are ignored.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Bridges LogAspect's proceed() to the next stage of start().
 */
public class PersonalCenterStartClosure extends AroundClosure {
  public PersonalCenterStartClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    // The two ints sit boxed in the Object[] state; Conversions.intValue turns them back into int
    // for the call.
    Object[] state = this.state;
    // Indices 0–4 follow the state array built in PersonalCenterActivity.start.
    PersonalCenterActivity.startWithNetCheck((Context)state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (String)state[3], (JoinPoint)state[4]);
    return null;
  }
}
