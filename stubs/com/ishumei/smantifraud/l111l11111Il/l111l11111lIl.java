/*
 * Stand-in for a class of the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry
 * serves. The SDK's names are obfuscated; they are kept exactly as the project's code uses them.
 * This one carries no payload.
 */
package com.ishumei.smantifraud.l111l11111Il;

public class l111l11111lIl {

    public Object l1111l111111Il() {
        return null;
    }
}
