/* Part of the backend stand-in (see StandInServer): articles, topics, posts, comments (BASE_MATERIAL_URL, ARTICLE_ROOT_URL). */
package com.vellavex.server;

class MaterialApi {

    static void register(StandInServer s) {
    }
}
