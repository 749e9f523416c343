/*
 * Turns each incoming push broadcast into a notice map and stores it in the cache. The map takes
 * the title, the alert text, the url from the extras JSON, a receive time and an unread flag. It
 * is put at the front of the cached list, a has-message flag is set, and a live MainActivity is
 * told to show its indicator.
 */
package com.vellavex.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jmessage.support.qiniu.android.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.http.Constants;

import org.afinal.simplecache.ACache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 极光推送通知：收到的通知未读存入通知缓存（最新在前），我的消息和首页红点显示它
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        notice.put("content", bundle.getString(JPushInterface.EXTRA_ALERT));
        // 附加字段 url 是通知的页面
        notice.put("url", MyGson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA)).get("url"));
        notice.put("subTime", DataTransferUtil.getDate());
        notice.put("reading", false);
        MyApplication app = (MyApplication) context.getApplicationContext();
        ACache mCache = app.mCache;
        LinkedList<Map> notices = new LinkedList<>();
        String json = mCache.getAsString(Constants.CACHE_NOTICE);
        // A blank or absent entry starts an empty list; otherwise a cached [A, B] becomes [N, A,
        // B] after the addFirst below.
        if (!StringUtils.isBlank(json)) {
            notices.addAll(MyGson.fromJsonLinkedList(json));
        }
        notices.addFirst(notice);
        mCache.put(Constants.CACHE_NOTICE, MyGson.toJson(notices));
        mCache.put("HAS_MESSAGE", "true");
        // The activity may be missing or destroyed; in that case only the cached flag records the
        // new message.
        if (app.mainActivity != null && !app.mainActivity.isDestroyed()) {
            app.mainActivity.changeHasMsg(true);
        }
    }
}
