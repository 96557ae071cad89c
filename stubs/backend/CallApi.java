/*
 * Part of the replacement API server (see Backend): voice and video calls: call records, RTC tokens, billing, matching.
 */
package backend;

final class CallApi {

    private CallApi() {}

    static void register(Backend backend) {
    }
}
