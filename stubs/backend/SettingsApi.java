/*
 * Part of the replacement API server (see Backend): settings and account screens: prices, phone binding, cancelling the account, feedback and reports, customer service, black list, articles.
 */
package backend;

final class SettingsApi {

    private SettingsApi() {}

    static void register(Backend backend) {
    }
}
