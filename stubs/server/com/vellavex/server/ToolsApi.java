/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

class ToolsApi {

    static void register(StandInServer s) {
    }
}
