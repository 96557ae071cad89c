/*
 * Part of the replacement API server (see Backend): chat: the app's own endpoints around the chat relay (limits, gifts in chat, notices).
 */
package backend;

final class ChatApi {

    private ChatApi() {}

    static void register(Backend backend) {
    }
}
