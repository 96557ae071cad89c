/*
 * Part of the replacement API server (see Backend): posting: new posts and activities, my posts, the photo album, the violation list.
 */
package backend;

final class PostApi {

    private PostApi() {}

    static void register(Backend backend) {
    }
}
