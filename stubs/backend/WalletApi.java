/*
 * Part of the replacement API server (see Backend): wallet: recharge orders, statements, exchange and withdrawal, VIP, levels.
 */
package backend;

final class WalletApi {

    private WalletApi() {}

    static void register(Backend backend) {
    }
}
