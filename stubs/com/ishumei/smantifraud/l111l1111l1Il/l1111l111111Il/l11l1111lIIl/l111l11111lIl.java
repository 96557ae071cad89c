/*
 * Stand-in for a class of the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry
 * serves. The SDK's names are obfuscated; they are kept exactly as the project's code uses them.
 */
package com.ishumei.smantifraud.l111l1111l1Il.l1111l111111Il.l11l1111lIIl;

public interface l111l11111lIl {

    void l1111l111111Il(Object event);
}
