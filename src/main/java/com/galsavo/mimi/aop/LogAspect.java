/*
 * Times a woven call with System.nanoTime, then logs the class, method, arguments, result and
 * elapsed milliseconds under the annotation's tag.
 */
package com.galsavo.mimi.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.Arrays;

import timber.log.Timber;

/**
 * desc   : Debug 日志切面：runs the method and logs its call, result and time.
 */
public class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        long start = System.nanoTime();
        // Proceeds first and logs after, so a call that throws is passed up without being logged.
        Object result = joinPoint.proceed();
        // Integer division truncates: 2.9 ms worth of nanoseconds logs as 2ms.
        long millis = (System.nanoTime() - start) / 1_000_000;
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        // Falls back to the default tag when no annotation instance is passed.
        Timber.tag(log == null ? "AppLog" : log.value());
        Timber.d("%s.%s(%s) -> %s [%dms]", signature.getDeclaringType().getSimpleName(), signature.getName(),
                Arrays.toString(joinPoint.getArgs()), result, millis);
        return result;
    }
}
