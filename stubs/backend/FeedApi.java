/*
 * Part of the replacement API server (see Backend): the feed: posts, likes, comments, deletes and reports.
 */
package backend;

final class FeedApi {

    private FeedApi() {}

    static void register(Backend backend) {
    }
}
