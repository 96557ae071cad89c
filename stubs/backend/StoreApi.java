/*
 * Part of the replacement API server (see Backend): store, bag, gifts of items, sharing and invitation, guilds, verification, certificates.
 */
package backend;

final class StoreApi {

    private StoreApi() {}

    static void register(Backend backend) {
    }
}
