/* Stand-in for the Easemob chat SDK (com.hyphenate), which no registry serves for this JVM: told when
 * the link to the chat server (here the replacement server's relay) comes up or goes down. */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** errorCode is one of EMError, e.g. USER_LOGIN_ANOTHER_DEVICE when the account logged in elsewhere. */
    void onDisconnected(int errorCode);
}
