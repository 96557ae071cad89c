/*
 * Stand-in for a class of the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry
 * serves. The SDK's names are obfuscated; they are kept exactly as the project's code uses them.
 * It holds a field the project's listener assigns; the static method parses nothing and gives null.
 */
package com.ishumei.smantifraud.l1111l111111Il;

final class l111l1111l1Il {

    Object l111l11111Il_2;

    static Object access$14100(l111l1111l1Il owner, String config) {
        return null;
    }
}
