/* Part of the backend stand-in (see StandInServer): shop, orders, payment (BASE_PAY_URL). */
package com.vellavex.server;

class PayApi {

    static void register(StandInServer s) {
    }
}
