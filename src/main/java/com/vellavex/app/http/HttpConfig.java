/*
 * Maps each backend request the app makes to a pair of an integer code and a full endpoint URL,
 * built by joining one of the base URLs held in Constants with a fixed path. Callers pick a
 * constant, read getUrl() for where to send the request, and read getCode() as a tag for it. The
 * codes are not unique keys: several constants share one, so a lookup by code cannot tell them
 * apart. Some paths carry literal {serial} or {org} tokens that nothing here replaces. Both fields
 * have setters, so the pairs are mutable state shared by the whole process.
 */
package com.vellavex.app.http;

/**
 * Each constant's URL string is concatenated once, when the enum class is initialized. It captures
 * the Constants base values of that moment, and later calls to getUrl() return that stored string
 * rather than recomputing it.
 */
public enum HttpConfig {
    /**
     * The three launch entries use codes near the top of the range (999, 998, 997) rather than the
     * grouped numbering used further down.
     */
    APP_CONFIG(999, Constants.BASE_TOOLS_URL + "/v1/api/customer/launch/config"),
    APP_LAUNCH(998, Constants.BASE_TOOLS_URL + "/v1/api/customer/launch/show"),
    APP_VIP(997, Constants.BASE_USER_URL + "/v1/api/common/member/vip"),
    /**
     * The two literals join into one path, so the stored URL ends in /version/upgrade. Code 110 is
     * reused by MEMBER_DATA below, so this constant cannot be found by code alone.
     */
    CHECK_VERSION(110, Constants.BASE_TOOLS_URL + "/v1/api/customer/app/version" + "/upgrade"),

    /**
     * The three login constants all use BASE_SSO_URL. Their codes 111 and 112 are also the codes
     * of MEMBER_COUPON_DATA and MEMBER_ORDER_DATA.
     */
    MEMBER_LOGIN(101, Constants.BASE_SSO_URL + "/v1/api/sso/sign"),
    WEICAHT_LOGIN(111, Constants.BASE_SSO_URL + "/wx/weichat/login"),
    ZFB_LOGIN(112, Constants.BASE_SSO_URL + "/alipay/zfb/login"),

    REFRESH_TOKEN(102, Constants.BASE_SSO_URL + "/v1/api/sso/refresh/token"),
    GET_SMS(103, Constants.BASE_COMPONENT_URL + "/v1/api/sms/public/send"),
    CHANGE_PWD(104, Constants.BASE_USER_URL + "/v1/api/member/change/pwd"),
    /**
     * Code 1005 is shared with CHANGE_MEMBER_AVATER, which points at a different path on the same
     * base URL.
     */
    SHOW_MEMBER_INFO(1005, Constants.BASE_USER_URL + "/v1/api/member/show"),
    CHECK_MEMBER_INFO(105, Constants.BASE_USER_URL + "/v1/api/customer/app/check/member"),
    CHECK_MEMBER_PHONE(1007, Constants.BASE_USER_URL + "/v1/api/member/check/phone"),

    APP_CHANGE_PWD(106, Constants.BASE_USER_URL + "/v1/api/customer/app/change/pwd"),
    MEMBER_REGISTER(107, Constants.BASE_USER_URL + "/v1/api/customer/register"),
    CHANGE_MEMBER_INFO(108, Constants.BASE_USER_URL + "/v1/api/member/update/base_info"),
    CHANGE_MEMBER_AVATER(1005, Constants.BASE_USER_URL + "/v1/api/member/update/avater"),
    CHANGE_MEMBER_PHONE(1006, Constants.BASE_USER_URL + "/v1/api/member/change/new/phone"),
    MEMBER_CANCEL(109, Constants.BASE_USER_URL + "/v1/api/member/destroy"),
    MEMBER_DATA(110, Constants.BASE_USER_URL + "/v1/api/member/total/data"),
    MEMBER_COUPON_DATA(111, Constants.BASE_USER_URL + "/v1/api/member/coupon/data"),
    /**
     * Unlike its neighbours in this group, this entry goes to BASE_PAY_URL rather than
     * BASE_USER_URL.
     */
    MEMBER_ORDER_DATA(112, Constants.BASE_PAY_URL + "/v1/api/order/amount"),


    GET_NEWS(201, Constants.BASE_MATERIAL_URL + "/v1/api/common/news/search"),
    /**
     * {serial} stays as literal text in the stored URL. Whatever sends the request has to put the
     * identifier in its place, or the braces go out verbatim.
     */
    PRAISE_NEWS(202, Constants.BASE_MATERIAL_URL + "/v1/api/member/news/{serial}/praise"),
    PRAISE_NEWS_SHOW(212, Constants.BASE_MATERIAL_URL + "/v1/api/member/news/{serial}/show/praise"),
    SHARE_NEWS(203, Constants.BASE_MATERIAL_URL + "/v1/api/common/news/{serial}/share"),
    GET_COMMENTS(300, Constants.BASE_MATERIAL_URL + "/v1/api/common/material/comment/search"),
    SUB_COMMENTS(301, Constants.BASE_MATERIAL_URL + "/v1/api/material/comment/publish"),
    SUB_COMMENT_PRAISE(302, Constants.BASE_MATERIAL_URL + "/v1/api/material/comment/{serial}/praise"),
    /**
     * SHOW_MEMBER_TOPIC, GET_TOPICS and GET_MINE_FEEDBACK all carry code 305 while reaching three
     * different paths on two base URLs.
     */
    SHOW_MEMBER_TOPIC(305, Constants.BASE_MATERIAL_URL + "/v1/api/member/topic/{serial}/show"),
    GET_TOPICS(305, Constants.BASE_MATERIAL_URL + "/v1/api/common/topic/search"),
    GET_TOPIC_NEWS(306, Constants.BASE_MATERIAL_URL + "/v1/api/common/topic/article/list"),
    SUB_FEEDBACK(303, Constants.BASE_TOOLS_URL + "/v1/api/member/feedback/publish"),
    GET_FEEDBACK(304, Constants.BASE_TOOLS_URL + "/v1/api/customer/feedback/search"),
    GET_MINE_FEEDBACK(305, Constants.BASE_TOOLS_URL + "/v1/api/member/feedback/mine/list"),

    DAY_SIGN(400, Constants.BASE_USER_URL + "/v1/api/member/integral/day/sign"),
    DAY_SIGN_CHECK(401, Constants.BASE_USER_URL + "/v1/api/member/integral/day/sign/check"),
    GET_TAGS(500, Constants.BASE_USER_URL + "/v1/api/member/notice/tag"),
    /**
     * GET_BABYS repeats code 500 from GET_TAGS.
     */
    GET_BABYS(500, Constants.BASE_USER_URL + "/v1/api/member/children/list"),
    SUB_BABY(501, Constants.BASE_USER_URL + "/v1/api/member/children/publish"),
    SUB_BABY_CHANGE(503, Constants.BASE_USER_URL + "/v1/api/member/children/info/change"),
    REMOVE_BABY(502, Constants.BASE_USER_URL + "/v1/api/member/children/{serial}/remove"),
    GET_STATES(600, Constants.BASE_TOOLS_URL + "/v1/api/member/parent/state/list"),
    /**
     * SUB_STATE and REMOVE_STATE resolve to exactly the same URLs as SUB_BABY and REMOVE_BABY.
     * Only their codes differ (601 and 602 against 501 and 502), so the code is the only field
     * that distinguishes them.
     */
    SUB_STATE(601, Constants.BASE_USER_URL + "/v1/api/member/children/publish"),
    REMOVE_STATE(602, Constants.BASE_USER_URL + "/v1/api/member/children/{serial}/remove"),

    GET_PREGNANCY_STATE(603, Constants.BASE_USER_URL + "/v1/api/member/children/pregnancy"),
    /**
     * The four feed-record submit constants share one URL and differ only in code, 700 to 703, so
     * the code is the only field that tells them apart.
     */
    SUB_FEED_RECOD_NURSE(700, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/publish"),
    SUB_FEED_RECOD_EAT(701, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/publish"),
    SUB_FEED_RECOD_DISCAHRGE(702, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/publish"),
    SUB_FEED_RECOD_SLEEP(703, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/publish"),
    /**
     * GET_FEED_RECOD_RECENT reuses 703 from SUB_FEED_RECOD_SLEEP, so code 703 maps to two
     * different URLs.
     */
    GET_FEED_RECOD_RECENT(703, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/recent"),
    GET_FEED_RECOD(7038, Constants.BASE_TOOLS_URL + "/v1/api/member/feed/record/list"),
    SUB_HEIGHT_WEIGHT(704, Constants.BASE_TOOLS_URL + "/v1/api/member/hw/publish"),
    GET_HEIGHT_WEIGHT(705, Constants.BASE_TOOLS_URL + "/v1/api/member/hw/recent/list"),
    REMOVE_HEIGHT_WEIGHT(7050, Constants.BASE_TOOLS_URL + "/v1/api/member/hw/{serial}/remove"),

    SUB_MATERIAL(800, Constants.BASE_TOOLS_URL + "/v1/api/member/material/publish"),
    /**
     * GET_MATERIAL and GET_CELEBRITY_MATERIAL hit the same search path with codes 801 and 802.
     * Anything that separates the two requests lies outside this enum.
     */
    GET_MATERIAL(801, Constants.BASE_MATERIAL_URL + "/v1/api/common/post/search"),
    GET_JPUSH_MEDIA(821, Constants.BASE_MATERIAL_URL + "/v1/api/common/jpush/show"),
    GET_MATERIA_MEMBER_DATA(811, Constants.BASE_MATERIAL_URL + "/v1/api/common/post/member/{serial}/data"),
    GET_BANNER(812, Constants.BASE_TOOLS_URL + "/v1/api/customer/banner/list"),
    GET_CELEBRITY_MATERIAL(802, Constants.BASE_MATERIAL_URL + "/v1/api/common/post/search"),

    GET_ORGANIZATIONS(900, Constants.BASE_USER_URL + "/v1/api/common/org/nearby/search"),
    GET_SERVICE_TYPE(901, Constants.BASE_VACCINE_URL + "/v1/api/common/service/type/list"),
    /**
     * This path uses an {org} token rather than {serial}. GET_ORGANIZATION below uses the same
     * token.
     */
    GET_ORGANIZATION_QUALIFICATION(912, Constants.BASE_USER_URL + "/v1/api/common/org/{org}/qualification"),
    GET_ORGANIZATION(9112, Constants.BASE_USER_URL + "/v1/api/common/org/{org}/show"),
    GET_ORGANIZATION_SERVICE(913, Constants.BASE_VACCINE_URL + "/v1/api/common/service/org/{serial}/show"),
    GET_ORGANIZATION_ACTIVE(9145, Constants.BASE_USER_URL + "/v1/api/common/org/{serial}/active"),
    GET_ORGANIZATION_ACTIVE_RECOMMEND(9146, Constants.BASE_USER_URL + "/v1/api/common/org/active/recommend"),

    GET_ORGANIZATION_EVALUATION(915, Constants.BASE_VACCINE_URL + "/v1/api/common/service/evaluation/list"),
    SUB_ORGANIZATION_EVALUATION(917, Constants.BASE_VACCINE_URL + "/v1/api/member/evaluation/publish"),
    GET_DOCTOR(916, Constants.BASE_USER_URL + "/v1/api/common/doctor/search"),

    GET_DOCTOR_IM(9117, Constants.BASE_USER_URL + "/v1/api/member/doctor/im/record"),

    GET_MY_SERVICE(920, Constants.BASE_VACCINE_URL + "/v1/api/member/service/list"),
    GET_MY_SERVICE_RECORD(921, Constants.BASE_VACCINE_URL + "/v1/api/member/service/record/list"),
    SUB_MY_SERVICE_APPOINTMENT(919, Constants.BASE_VACCINE_URL + "/v1/api/member/service/appointment/apply"),

    /**
     * Code 901 is also GET_SERVICE_TYPE's. Likewise, 9011 is shared by the two stock-list
     * constants that follow.
     */
    GET_MY_VACCINE(901, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/vaccine/list"),
    GET_MY_VACCINE_STOCK(9011, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/vaccine/stock/list"),
    GET_MY_VACCINE_RANDOM_STOCK(9011, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/vaccine/stock/random/list"),


    GET_MY_VACCINE_RECORD(902, Constants.BASE_VACCINE_URL + "/v1/api/member/vaccine/record/list"),
    GET_MY_RESERVE(903, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/list"),
    CANCEL_MY_RESERVE(904, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/{serial}/cancel"),
    SHOW_RESERVE_WAITE(9014, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/{serial}/waite"),
    CHECK_MY_RESERVE(9197, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/check"),
    SHOW_MY_RESERVE(906, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/{serial}/show"),
    DONE_MY_RESERVE(9096, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/{serial}/done"),
    FILL_MY_RESERVE(9097, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/publish"),
    GET_MY_VACCINE_TIPS(9095, Constants.BASE_VACCINE_URL + "/v1/api/member/vaccine/next/tips"),
    SUB_MY_VACCINE_APPOINTMENT(905, Constants.BASE_VACCINE_URL + "/v1/api/member/reserve/appointment/{serial}/apply"),

    GET_CHECK_PLAN(914, Constants.BASE_VACCINE_URL + "/v1/api/common/checkup/plan"),
    GET_CHECK_PLAN_ITEM(9114, Constants.BASE_VACCINE_URL + "/v1/api/common/checkup/plan/{serial}/items"),
    GET_CHECK_PLAN_RESULT(9115, Constants.BASE_VACCINE_URL + "/v1/api/member/checkup/{serial}/results"),
    GET_CHILD_CHECK_PLAN(9141, Constants.BASE_VACCINE_URL + "/v1/api/member/checkup/plan/list"),
    SUB_MY_CHECKUP_APPOINTMENT(909, Constants.BASE_VACCINE_URL + "/v1/api/member/checkup/appointment/apply"),

    /**
     * All three public vaccine entries share code 9119.
     */
    GET_VACCINE(9119, Constants.BASE_VACCINE_URL + "/v1/api/common/vaccine/show"),
    GET_VACCINE_STOCK(9119, Constants.BASE_VACCINE_URL + "/v1/api/common/vaccine/stock"),
    GET_VACCINE_STOCK_CHANGE(9119, Constants.BASE_VACCINE_URL + "/v1/api/common/vaccine/stock/change/time"),

    /**
     * 917 is also the code of SUB_ORGANIZATION_EVALUATION.
     */
    GET_TIME_TABS(917, Constants.BASE_VACCINE_URL + "/v1/api/common/time/tabs"),

    GET_MY_INSPECTION(1000, Constants.BASE_TOOLS_URL + "/v1/api/member/inspection/record/list"),
    MODIFY_MY_INSPECTION(1103, Constants.BASE_TOOLS_URL + "/v1/api/member/inspection/record/modify"),

    GET_MY_INSPECTION_RECORD(1200, Constants.BASE_TOOLS_URL + "/v1/api/member/inspection/archives/list"),

    SUB_MY_INSPECTION_RECORD(1201, Constants.BASE_TOOLS_URL + "/v1/api/member/inspection/archives/publish"),
    REMOVE_MY_INSPECTION_RECORD(1202, Constants.BASE_TOOLS_URL + "/v1/api/member/inspection/archives/{serial}/remove"),
    GET_MY_PREPARE(1002, Constants.BASE_TOOLS_URL + "/v1/api/member/prepare/record/list"),
    MODIFY_MY_PREPARE(1003, Constants.BASE_TOOLS_URL + "/v1/api/member/prepare/record/modify"),
    SUB_MY_PREPARE(1004, Constants.BASE_TOOLS_URL + "/v1/api/member/prepare/record/publish"),

    SUB_MY_MATERIAL(1100, Constants.BASE_MATERIAL_URL + "/v1/api/member/material/publish"),
    GET_MY_MATERIAL(1101, Constants.BASE_MATERIAL_URL + "/v1/api/member/material/list"),
    REMOVE_MY_MATERIAL(1102, Constants.BASE_MATERIAL_URL + "/v1/api/member/material/{serial}/remove"),
    GET_MY_COMMENT(1121, Constants.BASE_MATERIAL_URL + "/v1/api/material/comment/list"),
    REMOVE_MY_COMMENT(1122, Constants.BASE_MATERIAL_URL + "/v1/api/material/comment/{serial}/remove"),
    /**
     * Code 1202 appears on three constants: REMOVE_MY_INSPECTION_RECORD, GET_SUBSCRIBE and
     * SUB_UNSUBSCRIBE. 1201 likewise repeats between SUB_MY_INSPECTION_RECORD and SUB_SUBSCRIBE.
     */
    GET_SUBSCRIBE(1202, Constants.BASE_USER_URL + "/v1/api/member/attention/show"),
    GET_FAVORITE(1212, Constants.BASE_USER_URL + "/v1/api/member/attention/show/list"),
    /**
     * 1210 is reused by GET_VACCINE_TIME further down.
     */
    GET_ATTEND(1210, Constants.BASE_USER_URL + "/v1/api/member/attention/list"),
    SHOW_ATTENTION(1220, Constants.BASE_USER_URL + "/v1/api/member/attention/{serial}/show"),
    SUB_SUBSCRIBE(1201, Constants.BASE_USER_URL + "/v1/api/member/attention/subscribe"),
    SUB_UNSUBSCRIBE(1202, Constants.BASE_USER_URL + "/v1/api/member/attention/unsubscribe"),

    GET_ACTIONS(1203, Constants.BASE_USER_URL + "/v1/api/member/action/show"),
    REMOVE_ACTION(1213, Constants.BASE_USER_URL + "/v1/api/member/action/{serial}/remove"),
    SUB_ACTION(1204, Constants.BASE_USER_URL + "/v1/api/common/action/push"),

    GET_FUNDS(1205, Constants.BASE_USER_URL + "/v1/api/member/funds"),
    GET_ORDERS(1206, Constants.BASE_PAY_URL + "/v1/api/order/search"),
    /**
     * GET_ORDERS, REMOVE_ORDER and DONE_ORDER share 1206, while CANCEL_ORDER gets 1216.
     * DONE_ORDER's path ends in /confirm, not /done.
     */
    REMOVE_ORDER(1206, Constants.BASE_PAY_URL + "/v1/api/order/{serial}/remove"),
    DONE_ORDER(1206, Constants.BASE_PAY_URL + "/v1/api/order/{serial}/confirm"),
    CANCEL_ORDER(1216, Constants.BASE_PAY_URL + "/v1/api/order/{serial}/cancel"),

    GET_INTEGRAL_ORDERS(1207, Constants.BASE_USER_URL + "/v1/api/member/integral/list"),

    GET_MEMBER(1208, Constants.BASE_USER_URL + "/v1/api/common/member/recommend"),
    GET_GROWTH_CHANGE(1209, Constants.BASE_TOOLS_URL + "/v1/api/customer/growth/soon"),
    GET_GROWTH_LIST(1219, Constants.BASE_TOOLS_URL + "/v1/api/customer/growth/list"),

    GET_VACCINE_TIME(1210, Constants.BASE_VACCINE_URL + "/v1/api/member/vaccine/time/show"),
    GET_MEMBER_DATA(1211, Constants.BASE_USER_URL + "/v1/api/common/member/{serial}/total/data"),

    PAY_ALI(1900, Constants.BASE_PAY_URL + "/v1/api/pay/to/ali"),
    /**
     * PAY_WX's path carries a {serial} token and PAY_ALI's does not. The two also differ in code
     * by a factor of ten (19000 against 1900).
     */
    PAY_WX(19000, Constants.BASE_PAY_URL + "/v1/api/pay/{serial}/wx/app"),
    SUB_ORDER(1901, Constants.BASE_PAY_URL + "/v1/api/order/single/publish"),
    GET_SYMPTOM(1905, Constants.BASE_TOOLS_URL + "/v1/api/customer/symptom/list"),

    /**
     * 1906 is shared by GET_MENSTRUATION and GET_NEAR_MENSTRUATION, which reach different paths.
     */
    GET_MENSTRUATION(1906, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/show"),
    GET_NEAR_MENSTRUATION(1906, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/near/show"),
    REMOVE_MENSTRUATION(1916, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/{serial}/remove"),
    SUB_MENSTRUATION(1907, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/publish"),
    SUB_MENSTRUATION_SET(1908, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/set/publish"),
    GET_MENSTRUATION_SET(1909, Constants.BASE_TOOLS_URL + "/v1/api/member/menstruation/set/show"),
    /**
     * FOOTER resolves to the same action-push URL as SUB_ACTION, under code 2012 instead of 1204.
     */
    FOOTER(2012, Constants.BASE_USER_URL + "/v1/api/common/action/push"),
    SHOW_SHARE_CODE(2013, Constants.BASE_USER_URL + "/v1/api/member/share/qr"),
    SHARE_BIND(2014, Constants.BASE_USER_URL + "/v1/api/member/share/bind"),
    GET_MEMBER_COUPON(2015, Constants.BASE_USER_URL + "/v1/api/member/coupon/list"),
    CONVERT_MEMBER_COUPON(2016, Constants.BASE_USER_URL + "/v1/api/member/coupon/convert"),
    GET_MEMBER_MESSAGE(2215, Constants.BASE_USER_URL + "/v1/api/member/message/list"),
    READ_MEMBER_MESSAGE(2216, Constants.BASE_USER_URL + "/v1/api/member/message/read"),
    GET_MEMBER_UNREAD_MESSAGE(2217, Constants.BASE_USER_URL + "/v1/api/member/message/data/unread"),
    /**
     * The shop entries all use BASE_PAY_URL with consecutive codes 2300 to 2308, none of which
     * repeat elsewhere in the enum.
     */
    GET_SHOP_PRODUCT_LIST(2300,Constants.BASE_PAY_URL + "/v1/api/common/tools/shop/products"),
    GET_SHOP_PRODUCT_TYPE(2301,Constants.BASE_PAY_URL + "/v1/api/common/tools/shop/product/types"),
    SHOW_SHOP_PRODUCT(2302,Constants.BASE_PAY_URL + "/v1/api/common/tools/shop/product/{serial}/show"),
    GET_SHOP_CART_LIST(2303,Constants.BASE_PAY_URL + "/v1/api/member/shopping/cart/list"),
    GET_SHOP_CART_COUNT(2304,Constants.BASE_PAY_URL + "/v1/api/member/shopping/cart/count"),
    JOIN_SHOP_CART(2305,Constants.BASE_PAY_URL + "/v1/api/member/shopping/cart/publish"),
    REMOVE_SHOP_CART(2306,Constants.BASE_PAY_URL + "/v1/api/member/shopping/cart/{serial}/remove"),
    SUB_SHOP_ORDER(2307,Constants.BASE_PAY_URL + "/v1/api/order/unified"),
    SUB_SHOP_ORDER_REFUND(2308,Constants.BASE_PAY_URL + "/v1/api/order/{serial}/refund"),
    /**
     * END has code -1 and is the only constant built without a base URL. The semicolon after it
     * closes the constant list, so it must stay last or the semicolon must move with any entry
     * added after it.
     */
    END(-1, "");

    /**
     * Not final: setCode can overwrite this after construction. Because each constant is a single
     * shared instance, the new value is seen by every caller.
     */
    private int code;
    /**
     * Also not final, and shared the same way as code. It holds the fully joined URL, not just the
     * path.
     */
    private String url;

    /**
     * Enum constructors run once per constant during class initialization. The values are stored
     * as given, with no check for duplicate codes, empty URLs or unfilled placeholders.
     */
    HttpConfig(int code, String url) {
        this.code = code;
        this.url = url;
    }

    /**
     * Returns the current code, which reflects any earlier setCode call.
     */
    public int getCode() {
        return code;
    }

    /**
     * Changes the code for the rest of the process. After this call, a search by the old code no
     * longer finds the constant, and two constants may end up sharing a code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored string with placeholders such as {serial} still in it.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Replaces the URL on the shared singleton. Nothing resets it, so the new value stays for the
     * rest of the process and affects every request built from this constant.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
