/*
 * Holds one mutable static int flag, starting at 1, that any class can read or change.
 */
package com.galsavo.mimi.easeutil;

public class SelfCallStatus {
    public static int SELF_CALL_STATUS = 1;
}
