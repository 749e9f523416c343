/*
 * JPush common service subclass with no members, relying entirely on JCommonService's inherited
 * behavior.
 */
package com.vellavex.app.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
