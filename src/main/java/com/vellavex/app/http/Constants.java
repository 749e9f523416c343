/*
 * Single place for the server endpoints, the local download folder and the string keys used with
 * the app's ACache. Every endpoint is built at class load by appending a path to HOST, so changing
 * HOST moves all of them together. Each cache key's value equals its constant name, and code such
 * as PushReceiver reads and writes cache entries through these names.
 */
package com.vellavex.app.http;

import android.os.Environment;

/**
 * 服务地址与缓存键
 */
public class Constants {

    // 服务器地址
    public static final String HOST = "http://127.0.0.1:18090";

    /**
     * For example, BASE_USER_URL is HOST followed by /user; these fields are static final, so they
     * can't change at run time.
     */
    public static final String BASE_TOOLS_URL = HOST + "/tools";
    public static final String BASE_USER_URL = HOST + "/user";
    public static final String BASE_SSO_URL = HOST + "/sso";
    public static final String BASE_COMPONENT_URL = HOST + "/component";
    public static final String BASE_MATERIAL_URL = HOST + "/material";
    public static final String BASE_VACCINE_URL = HOST + "/vaccine";
    public static final String BASE_PAY_URL = HOST + "/pay";

    // 文章页面
    public static final String ARTICLE_ROOT_URL = HOST + "/article";
    // APP页面
    public static final String APP_ROOT_URL = HOST + "/app";
    // 图片上传
    public static final String UPLOAD_IMAGE = HOST + "/upload";
    // 安装包目录
    public static final String GET_APK = HOST + "/apk";

    // 本地下载目录
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vellavex/";

    // 缓存键
    public static final String CACHE_ADDRESS = "CACHE_ADDRESS";
    /**
     * The values are the lookup keys of stored entries, so renaming a value means data saved under
     * the old key is no longer found; keep the existing spellings exactly as they are.
     */
    public static final String CACHE_APP_CONFIG = "CACHE_APP_CONFIG";
    public static final String CACHE_APP_LAUNCH = "CACHE_APP_LAUNCH";
    public static final String CACHE_APP_VIP = "CACHE_APP_VIP";
    public static final String CACHE_ATTENTION = "CACHE_ATTENTION";
    public static final String CACHE_COMMENT = "CACHE_COMMENT";
    public static final String CACHE_COUPON = "CACHE_COUPON";
    public static final String CACHE_COUPON_DONE = "CACHE_COUPON_DONE";
    public static final String CACHE_DOCTOR = "CACHE_DOCTOR";
    public static final String CACHE_FAVORITE = "CACHE_FAVORITE";
    public static final String CACHE_FEEDBACK = "CACHE_FEEDBACK";
    public static final String CACHE_FOOT = "CACHE_FOOT";
    public static final String CACHE_GHRAVIDITY_MODULE = "CACHE_GHRAVIDITY_MODULE";
    public static final String CACHE_GROWTH_BANNER = "CACHE_GROWTH_BANNER";
    public static final String CACHE_HEALTH_MODULE = "CACHE_HEALTH_MODULE";
    public static final String CACHE_HELP = "CACHE_HELP";
    /**
     * CACHE_IM_LIST is the chat list entry that AppStartTest expects an incoming text message to
     * appear in.
     */
    public static final String CACHE_IM_LIST = "CACHE_IM_LIST";
    public static final String CACHE_KNOWLEDEG = "CACHE_KNOWLEDEG";
    public static final String CACHE_MESSAGE = "CACHE_MESSAGE";
    public static final String CACHE_MYPUB = "CACHE_MYPUB";
    public static final String CACHE_MY_ADDRESS = "CACHE_MY_ADDRESS";
    public static final String CACHE_MY_CHILDS = "CACHE_MY_CHILDS";
    public static final String CACHE_MY_FETUS = "CACHE_MY_FETUS";
    /**
     * CACHE_NOTICE holds the JSON list that PushReceiver prepends each incoming notification to.
     */
    public static final String CACHE_NOTICE = "CACHE_NOTICE";
    public static final String CACHE_NOTIFICATION = "CACHE_NOTIFICATION";
    public static final String CACHE_ORDER = "CACHE_ORDER";
    public static final String CACHE_ORG = "CACHE_ORG";
    public static final String CACHE_POST = "CACHE_POST";
    public static final String CACHE_QA = "CACHE_QA";
    public static final String CACHE_RESERVE = "CACHE_RESERVE";
    public static final String CACHE_SEARCH_HISTORY = "CACHE_SEARCH_HISTORY";
    public static final String CACHE_SERVICE = "CACHE_SERVICE";
    public static final String CACHE_SHOP_GOODS = "CACHE_SHOP_GOODS";
    public static final String CACHE_SHOP_GOODS_RECOMMEND = "CACHE_SHOP_GOODS_RECOMMEND";
    public static final String CACHE_STATE_CHOOICE = "CACHE_STATE_CHOOICE";
    public static final String CACHE_STORE_MODULE = "CACHE_STORE_MODULE";
    public static final String CACHE_STORE_RECOMMEND = "CACHE_STORE_RECOMMEND";
    public static final String CACHE_TOPIC = "CACHE_TOPIC";
    public static final String CACHE_TOPIC_RECOMMEND = "CACHE_TOPIC_RECOMMEND";
    public static final String CACHE_VACCINE_MODULE = "CACHE_VACCINE_MODULE";
}
