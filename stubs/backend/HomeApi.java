/*
 * Part of the replacement API server (see Backend): Home on start: sign-in, update check, recommended users, wallet, card prices, RTM token, messages charged from the chat input.
 */
package backend;

final class HomeApi {

    private HomeApi() {}

    static void register(Backend backend) {
    }
}
