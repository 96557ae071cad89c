/*
 * Marks a method or constructor for debug logging; value is the log tag that LogAspect reads, and
 * it defaults to AppLog.
 */
package com.galsavo.mimi.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : Debug 日志注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Log {

    String value() default "AppLog";
}
