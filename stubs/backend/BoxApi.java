/*
 * Part of the replacement API server (see Backend): blind boxes and the lucky box: cards, draws, my boxes, winners.
 */
package backend;

final class BoxApi {

    private BoxApi() {}

    static void register(Backend backend) {
    }
}
