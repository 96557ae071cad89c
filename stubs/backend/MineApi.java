/*
 * Part of the replacement API server (see Backend): the Me tab: summary and counters, my profile, photo lock, call prices.
 */
package backend;

final class MineApi {

    private MineApi() {}

    static void register(Backend backend) {
    }
}
