/* Part of the backend stand-in (see StandInServer): vaccines, stock, checkups, reservations (BASE_VACCINE_URL). */
package com.vellavex.server;

class VaccineApi {

    static void register(StandInServer s) {
    }
}
