/*
 * Part of the replacement API server (see Backend): the discover tab: user lists, greetings, video lists, search, visitors, rankings.
 */
package backend;

final class DiscoverApi {

    private DiscoverApi() {}

    static void register(Backend backend) {
    }
}
