/*
 * Part of the replacement API server (see Backend): profiles: a user's page, likes, notes, blocking, album unlock, who opened or likes me, my words and videos.
 */
package backend;

final class ProfileApi {

    private ProfileApi() {}

    static void register(Backend backend) {
    }
}
