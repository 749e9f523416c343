/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

class UserApi {

    static void register(StandInServer s) {
    }
}
