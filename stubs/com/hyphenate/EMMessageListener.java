/* Stand-in for the Easemob chat SDK (com.hyphenate), which no registry serves for this JVM: told about
 * messages the client picks up from the relay (always on the main thread). */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** Ordinary messages (text, image, voice, custom), already stored in their conversations. */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages; they are never stored. */
    default void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
