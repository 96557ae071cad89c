/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * options given to EMClient.init. The stand-in needs none: it always relays through the replacement
 * server that the system property mimi.host names (see backend.Relay). */
package com.hyphenate.chat;

public class EMOptions {

    public EMOptions() {
    }
}
