/*
 * Turns one HttpConfig constant plus a positional argument array into a single call on the
 * HttpDefaultImpl client, and keeps that call's String reply for later reading. The constructor
 * fixes the config, and getUrl exposes the URL that config carries. doTask gets the client for
 * that URL, uses a switch to pick the matching client method, converts each array element to the
 * String or Integer that method takes, and stores the reply in result. It returns true when the
 * dispatch completes and false on any exception inside it, so callers run doTask first and read
 * getResult afterwards. The result field is the only state that doTask and getResult share.
 */
package com.vellavex.app.http;

import android.util.Log;

import com.vellavex.app.http.task.BasicTaskHelper;

import java.util.Map;

/**
 * 网络访问模块实现
 */
public class HttpTaskHelperImpl extends BasicTaskHelper {
    /**
     * Holds the fully qualified name of HttpDefaultImpl rather than of this class, so the log line
     * written by doTask appears in logcat under the client's class name.
     */
    private String TAG = HttpDefaultImpl.class.getName();
    /**
     * Set once in the constructor and never reassigned here. It picks both the URL passed to
     * HttpDefaultImpl and the branch doTask takes. Because doTask switches on it with bare
     * constant labels, it is an enum. A null value makes doTask throw at the getUrl call, before
     * the try block can catch anything.
     */
    private HttpConfig httpConfig;

    /**
     * Stores the config without checking it. Nothing is sent until doTask runs, so building a
     * helper has no network effect.
     */
    public HttpTaskHelperImpl(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    /**
     * Delegates to the config, so the URL reported here is the same one doTask hands to
     * HttpDefaultImpl.getInstance.
     */
    @Override
    public String getUrl() {
        return httpConfig.getUrl();
    }

    /**
     * Replaced on every doTask call from the factory rather than built in the constructor, so it
     * always matches the current config's URL. Only doTask reads it.
     */
    private HttpDefaultImpl instance;

    /**
     * The objects array must match the parameter list of the branch chosen by httpConfig in length
     * and order. Numeric positions must hold values whose text is a base-10 int. A missing element
     * throws ArrayIndexOutOfBoundsException, a null one NullPointerException, and a bad number
     * NumberFormatException. All of these are caught below and become false. Extra trailing
     * elements are ignored.
     */
    @Override
    public Boolean doTask(Object... objects) {
        // Sits outside the try, so any exception from getUrl or getInstance reaches the caller
        // directly instead of becoming a false return.
        instance = HttpDefaultImpl.getInstance(httpConfig.getUrl());
        // From here on, every failure ends in the catch, including exceptions thrown by the client
        // methods themselves. In that case result keeps whatever it held before this call, so a
        // reply from an earlier run can still be read through getResult.
        try {
            // A constant with no case below matches nothing. It leaves result untouched, still
            // reaches the log line, and returns true.
            switch (httpConfig) {
                // Branches that take no argument never touch objects, so an empty array is
                // accepted for them.
                case APP_CONFIG:
                    result = instance.getAppConfig();
                    break;
                case APP_LAUNCH:
                    result = instance.getAppLaunch();
                    break;
                case APP_VIP:
                    result = instance.getAppVip();
                    break;
                case CHECK_VERSION:
                    // String parameters are filled through toString, so non-String elements are
                    // sent in their text form. For example, an Integer 5 becomes "5".
                    result = instance.checkVersion(objects[0].toString());
                    break;
                case MEMBER_LOGIN:
                    // Needs two elements. With only one, reading objects[1] throws
                    // ArrayIndexOutOfBoundsException, login is never called, and doTask returns
                    // false.
                    result = instance.login(objects[0].toString(), objects[1].toString());
                    break;
                case WEICAHT_LOGIN:
                    result = instance.weichatLogin(objects[0].toString());
                    break;
                case ZFB_LOGIN:
                    result = instance.zfbtLogin(objects[0].toString());
                    break;
                case REFRESH_TOKEN:
                    result = instance.refreshToken(objects[0].toString());
                    break;
                case GET_SMS:
                    // Two text elements. Both are converted before the call, so a null in either
                    // position stops the request from being made.
                    result = instance.getSms(objects[0].toString(), objects[1].toString());
                    break;
                case CHANGE_PWD:
                    // Needs three elements, all passed as text in the order given.
                    result = instance.changePwd(objects[0].toString(), objects[1].toString(),
                            objects[2].toString());
                    break;
                case SHOW_MEMBER_INFO:
                    result = instance.showMember();
                    break;
                case CHECK_MEMBER_INFO:
                    // Two text elements, in the same positional order as the parameters.
                    result = instance.appCheckMember(objects[0].toString(), objects[1].toString());
                    break;
                case CHECK_MEMBER_PHONE:
                    result = instance.checkMemberPhone(objects[0].toString());
                    break;
                case APP_CHANGE_PWD:
                    // Three text elements. This has the same shape as CHANGE_PWD but goes to a
                    // different client method.
                    result = instance.appChangePwd(objects[0].toString(),
                            objects[1].toString(), objects[2].toString());
                    break;
                case CHANGE_MEMBER_INFO:
                    // Needs five elements, all passed as text.
                    result = instance.changeMemberInfo(objects[0].toString(), objects[1].toString(),
                            objects[2].toString(), objects[3].toString(), objects[4].toString());
                    break;
                case CHANGE_MEMBER_AVATER:
                    result = instance.changeMemberAvater(objects[0].toString());
                    break;
                case CHANGE_MEMBER_PHONE:
                    // Two text elements. A shorter array fails at index 1 before any request is
                    // made.
                    result = instance.changeMemberPhone(objects[0].toString(), objects[1].toString());
                    break;
                case MEMBER_DATA:
                    result = instance.getMemberData();
                    break;
                case MEMBER_COUPON_DATA:
                    result = instance.getMemberCouponData();
                    break;
                case MEMBER_ORDER_DATA:
                    result = instance.getMemberOrderData();
                    break;
                case MEMBER_CANCEL:
                    // One text element. An empty array fails at index 0 and returns false.
                    result = instance.destroyMember(objects[0].toString());
                    break;
                case GET_SERVICE_TYPE:
                    result = instance.getServiceType(objects[0].toString());
                    break;
                case GET_ORGANIZATIONS:
                    // Needs twelve elements. Positions 7, 10 and 11 are parsed as ints and the
                    // rest stay text. For example, "2" at index 10 becomes 2, while "" or "2.0"
                    // there throws NumberFormatException and makes doTask return false.
                    result = instance.getOrganizations(objects[0].toString(), objects[1].toString(),
                            objects[2].toString(), objects[3].toString(), objects[4].toString(),
                            objects[5].toString(), objects[6].toString(),
                            Integer.valueOf(objects[7].toString()), objects[8].toString(),
                            objects[9].toString(), Integer.valueOf(objects[10].toString()),
                            Integer.valueOf(objects[11].toString()));
                    break;
                case GET_ORGANIZATION:
                    result = instance.getOrganization(objects[0].toString());
                    break;
                case GET_ORGANIZATION_QUALIFICATION:
                    // The second element is parsed with Integer.valueOf, which also rejects values
                    // outside the int range. So "3000000000" fails and doTask yields false.
                    result = instance.showOrganizationQualification(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case GET_ORGANIZATION_SERVICE:
                    result = instance.showOrganizationService(objects[0].toString(),
                            objects[1].toString());
                    break;
                case GET_ORGANIZATION_ACTIVE:
                    result = instance.showOrganizationActive(objects[0].toString());
                    break;
                case GET_ORGANIZATION_ACTIVE_RECOMMEND:
                    result = instance.showOrganizationActiveRecommend();
                    break;
                case GET_ORGANIZATION_EVALUATION:
                    // Positions 1 and 2 are parsed as ints. Java evaluates all arguments before
                    // the call, so one bad number stops the request from being sent at all.
                    result = instance.showOrganizationEvaluation(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()), Integer.valueOf(objects[2].toString()));
                    break;
                case SUB_ORGANIZATION_EVALUATION:
                    result = instance.subOrganizationEvaluation(objects[0].toString(), objects[1].toString(),
                            objects[2].toString(), objects[3].toString(), objects[4].toString(),
                            objects[5].toString());
                    break;
                case GET_DOCTOR:
                    // Four elements: two text, then two ints at positions 2 and 3.
                    result = instance.showDoctor(objects[0].toString(),
                            objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case GET_DOCTOR_IM:
                    result = instance.showDoctorIm(objects[0].toString());
                    break;
                case GET_MY_SERVICE:
                    // One text element followed by two ints. Here an input of "x", "1", "10"
                    // passes "x", 1 and 10.
                    result = instance.showMyService(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()), Integer.valueOf(objects[2].toString()));
                    break;
                case GET_MY_SERVICE_RECORD:
                    // Same shape as the previous branch: text at 0, ints at 1 and 2.
                    result = instance.showMyServiceRecord(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()), Integer.valueOf(objects[2].toString()));
                    break;
                case SUB_MY_SERVICE_APPOINTMENT:
                    // Seven elements, all text.
                    result = instance.subMyServiceApply(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(), objects[4].toString(), objects[5].toString(),
                            objects[6].toString());
                    break;
                case GET_VACCINE:
                    result = instance.showVaccineProduct(objects[0].toString());
                    break;
                case GET_VACCINE_STOCK:
                    result = instance.showVaccineProductStock(objects[0].toString());
                    break;
                case GET_VACCINE_STOCK_CHANGE:
                    result = instance.showVaccineProductStockChange(objects[0].toString());
                    break;
                case GET_MY_VACCINE:
                    result = instance.getMyVaccines(objects[0].toString());
                    break;
                case GET_MY_VACCINE_STOCK:
                    // Two text elements, in caller order.
                    result = instance.getMyVaccinesStock(objects[0].toString(), objects[1].toString());
                    break;
                case GET_MY_VACCINE_RANDOM_STOCK:
                    result = instance.getMyVaccinesRandomStock(objects[0].toString(), objects[1].toString());
                    break;
                case GET_MY_VACCINE_RECORD:
                    // Five elements. The first three are text and the last two are parsed as ints.
                    result = instance.getMyVaccineRecord(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            Integer.valueOf(objects[3].toString()),
                            Integer.valueOf(objects[4].toString()));
                    break;
                case CHECK_MY_RESERVE:
                    result = instance.checkMyReserve(objects[0].toString());
                    break;
                case GET_MY_RESERVE:
                    // Same layout as GET_MY_VACCINE_RECORD: three text elements, then ints at 3
                    // and 4.
                    result = instance.getMyReserve(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            Integer.valueOf(objects[3].toString()),
                            Integer.valueOf(objects[4].toString()));
                    break;
                case DONE_MY_RESERVE:
                    // Three text elements, with no numeric parsing.
                    result = instance.doneMyReserve(objects[0].toString(),
                            objects[1].toString(), objects[2].toString());
                    break;
                case FILL_MY_RESERVE:
                    // Eight elements, all text. A seven-element array fails at index 7 and returns
                    // false.
                    result = instance.fillMyReserve(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(), objects[4].toString(),
                            objects[5].toString(), objects[6].toString(),
                            objects[7].toString());
                    break;
                case SHOW_MY_RESERVE:
                    result = instance.showMyReserve(objects[0].toString());
                    break;
                case SHOW_RESERVE_WAITE:
                    result = instance.showReserveWaite(objects[0].toString());
                    break;
                case CANCEL_MY_RESERVE:
                    result = instance.cancelMyReserve(objects[0].toString(),
                            objects[1].toString());
                    break;
                case SUB_MY_VACCINE_APPOINTMENT:
                    // Seven text elements, matching the layout of SUB_MY_SERVICE_APPOINTMENT.
                    result = instance.subMyVaccineApply(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(), objects[4].toString(), objects[5].toString(),
                            objects[6].toString());
                    break;
                case GET_MY_VACCINE_TIPS:
                    // Two text elements.
                    result = instance.getMyVaccineTips(objects[0].toString(),
                            objects[1].toString());
                    break;
                case GET_CHECK_PLAN:
                    // Two text elements, then ints at positions 2 and 3.
                    result = instance.getCheckupPlan(objects[0].toString(),
                            objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case GET_CHECK_PLAN_ITEM:
                    result = instance.getCheckupPlanItems(objects[0].toString());
                    break;
                case GET_CHECK_PLAN_RESULT:
                    result = instance.getCheckupResults(objects[0].toString());
                    break;
                case GET_CHILD_CHECK_PLAN:
                    // One text element, then ints at 1 and 2.
                    result = instance.getChildCheckupPlan(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case SUB_MY_CHECKUP_APPOINTMENT:
                    // Needs nine elements, all text. This is one of the longest argument lists in
                    // the switch.
                    result = instance.subMyCheckupApply(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(), objects[4].toString(), objects[5].toString(),
                            objects[6].toString(),
                            objects[7].toString(), objects[8].toString());
                    break;
                case GET_TIME_TABS:
                    // Five text elements, none parsed.
                    result = instance.showTimeTbas(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(), objects[4].toString());
                    break;
                case GET_NEWS:
                    // Index 2 is optional: an element whose text is empty is passed as null
                    // instead of being parsed. So "" yields null and "7" yields 7. A null element
                    // still throws, because toString is called before the comparison. Indices 4
                    // and 5 have no such escape and must parse.
                    result = instance.getNews(objects[0].toString(),
                            objects[1].toString(),
                            "".equals(objects[2].toString()) ? null : Integer.valueOf(objects[2].toString()),
                            objects[3].toString(),
                            Integer.valueOf(objects[4].toString()), Integer.valueOf(objects[5].toString()));
                    break;
                case SHOW_MEMBER_TOPIC:
                    result = instance.showMemberTopic(objects[0].toString());
                    break;
                case GET_TOPICS:
                    // Two text elements, then ints at 2 and 3.
                    result = instance.getTopcs(objects[0].toString(),
                            objects[1].toString(), Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case GET_TOPIC_NEWS:
                    // One text element, then two ints.
                    result = instance.getTopcNews(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case PRAISE_NEWS:
                    // Here the first element is numeric and the second is text, the reverse of
                    // most branches, so callers must order them that way. For example, "12", "abc"
                    // passes 12 and "abc".
                    result = instance.praiseNews(Integer.valueOf(objects[0].toString()),
                            objects[1].toString());
                    break;
                case PRAISE_NEWS_SHOW:
                    result = instance.showPraiseNews(objects[0].toString());
                    break;
                case SHARE_NEWS:
                    // Same numeric-then-text order as PRAISE_NEWS.
                    result = instance.shareNews(Integer.valueOf(objects[0].toString()),
                            objects[1].toString());
                    break;
                case SUB_FEEDBACK:
                    // Two text elements.
                    result = instance.subFeedback(objects[0].toString(),
                            objects[1].toString());
                    break;
                case GET_FEEDBACK:
                    result = instance.getFeedback(objects[0].toString());
                    break;
                case GET_MINE_FEEDBACK:
                    // One text element, then ints at 1 and 2.
                    result = instance.getMineFeedback(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case DAY_SIGN:
                    result = instance.daySign();
                    break;
                case DAY_SIGN_CHECK:
                    result = instance.daySignCheck();
                    break;
                case GET_TAGS:
                    result = instance.getTags();
                    break;
                case GET_BABYS:
                    result = instance.getBabys();
                    break;
                case SUB_BABY:
                    // Eight elements, all text.
                    result = instance.subBaby(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(),
                            objects[3].toString(), objects[4].toString(),
                            objects[5].toString(), objects[6].toString(),
                            objects[7].toString());
                    break;
                case SUB_BABY_CHANGE:
                    // Three text elements.
                    result = instance.subBabyChange(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString());
                    break;
                case REMOVE_BABY:
                    result = instance.removeBaby(objects[0].toString());
                    break;
                case GET_STATES:
                    result = instance.getStates();
                    break;
                case GET_PREGNANCY_STATE:
                    result = instance.getPregnancyState();
                    break;
                case SUB_STATE:
                    // Five text elements.
                    result = instance.subState(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString(),
                            objects[4].toString());
                    break;
                case REMOVE_STATE:
                    result = instance.removeState(objects[0].toString());
                    break;
                case SUB_FEED_RECOD_NURSE:
                    // Five text elements.
                    result = instance.subFeedRecordNurse(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(),
                            objects[4].toString());
                    break;
                case SUB_FEED_RECOD_EAT:
                    // Three text elements. SUB_FEED_RECOD_SLEEP below uses the same shape.
                    result = instance.subFeedRecordEat(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString());
                    break;
                case SUB_FEED_RECOD_DISCAHRGE:
                    // Four text elements.
                    result = instance.subFeedRecordDischarge(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString());
                    break;
                case SUB_FEED_RECOD_SLEEP:
                    result = instance.subFeedRecordSleep(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString());
                    break;
                case GET_FEED_RECOD_RECENT:
                    result = instance.getFeedRecordRecent(objects[0].toString());
                    break;
                case GET_FEED_RECOD:
                    // Two text elements, then ints at 2 and 3.
                    result = instance.getFeedRecord(objects[0].toString(),
                            objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case SUB_HEIGHT_WEIGHT:
                    // Five text elements.
                    result = instance.subHeightWeight(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString(),
                            objects[4].toString());
                    break;
                case GET_HEIGHT_WEIGHT:
                    // One text element, then two ints.
                    result = instance.getHeightWeight(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case REMOVE_HEIGHT_WEIGHT:
                    result = instance.removeHeightWeight(objects[0].toString());
                    break;
                case SUB_MATERIAL:
                    // Five text elements.
                    result = instance.subMaterial(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString(),
                            objects[4].toString());
                    break;
                case REMOVE_MY_MATERIAL:
                    result = instance.removeMaterial(objects[0].toString());
                    break;
                case GET_MATERIAL:
                    // Seven elements. Positions 0 to 4 are text and positions 5 and 6 are parsed
                    // as ints.
                    result = instance.getMaterials(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString(),
                            objects[4].toString(),
                            Integer.valueOf(objects[5].toString()),
                            Integer.valueOf(objects[6].toString()));
                    break;
                case GET_MATERIA_MEMBER_DATA:
                    result = instance.getMyMaterialData(objects[0].toString());
                    break;
                case GET_JPUSH_MEDIA:
                    result = instance.getJpiushMedia(objects[0].toString());
                    break;
                case GET_BANNER:
                    result = instance.showBanner();
                    break;
                case GET_CELEBRITY_MATERIAL:
                    result = instance.getCelebrityMaterials(objects[0].toString(),
                            objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case GET_MY_INSPECTION:
                    // Both elements are numeric, and nothing is passed as text in this branch.
                    result = instance.getMyInspection(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case MODIFY_MY_INSPECTION:
                    result = instance.modifyMyInspection(objects[0].toString());
                    break;
                case GET_MY_INSPECTION_RECORD:
                    // Two ints, in the same layout as GET_MY_INSPECTION.
                    result = instance.getMyInspectionRecord(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case SUB_MY_INSPECTION_RECORD:
                    // Three text elements.
                    result = instance.subMyInspectionRecord(objects[0].toString(),
                            objects[1].toString(), objects[2].toString());
                    break;
                case REMOVE_MY_INSPECTION_RECORD:
                    result = instance.removeMyInspectionRecord(objects[0].toString());
                    break;
                case GET_MY_PREPARE:
                    // One text element, then ints at 1 and 2.
                    result = instance.getMyPrepare(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case SUB_MY_PREPARE:
                    // Four text elements.
                    result = instance.subMyPrepare(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString());
                    break;
                case MODIFY_MY_PREPARE:
                    result = instance.modifyMyPrepare(objects[0].toString());
                    break;
                case SUB_MY_MATERIAL:
                    // Five text elements.
                    result = instance.subMyMaterial(objects[0].toString(), objects[1].toString(),
                            objects[2].toString(), objects[3].toString(), objects[4].toString());
                    break;
                case GET_MY_MATERIAL:
                    // Unlike GET_NEWS, the emptiness test at index 4 compares the element itself
                    // with "". Only a String equal to "" maps to null. Any other object whose text
                    // is empty goes on to Integer.valueOf and makes doTask return false, and a
                    // null element throws at toString. Indices 0, 5 and 6 must always parse.
                    result = instance.getMytMaterials(Integer.valueOf(objects[0].toString()),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString(),
                            "".equals(objects[4]) ? null : Integer.valueOf(objects[4].toString()),
                            Integer.valueOf(objects[5].toString()),
                            Integer.valueOf(objects[6].toString()));
                    break;
                case GET_MY_COMMENT:
                    // Two ints at positions 0 and 1.
                    result = instance.getMyComments(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case REMOVE_MY_COMMENT:
                    result = instance.removeMyComment(objects[0].toString());
                    break;
                case SHOW_ATTENTION:
                    result = instance.showAttend(objects[0].toString());
                    break;
                case GET_ATTEND:
                    // One text element, then two ints.
                    result = instance.getAttends(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()), Integer.valueOf(objects[2].toString()));
                    break;
                case GET_SUBSCRIBE:
                    // One text element, followed by three numeric positions, 1 to 3.
                    result = instance.getSubscribes(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case GET_FAVORITE:
                    // One text element, then ints at 1 and 2.
                    result = instance.getFavorite(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case SUB_SUBSCRIBE:
                    // Eight text elements.
                    result = instance.subSubscribes(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString(),
                            objects[4].toString(), objects[5].toString(),
                            objects[6].toString(),
                            objects[7].toString());
                    break;
                case SUB_UNSUBSCRIBE:
                    result = instance.subUnsubscribes(objects[0].toString());
                    break;
                case GET_ACTIONS:
                    // Two text elements, then ints at 2 and 3.
                    result = instance.getActions(objects[0].toString(), objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case REMOVE_ACTION:
                    result = instance.removeAction(objects[0].toString());
                    break;
                case GET_FUNDS:
                    result = instance.getFunds();
                    break;
                case GET_ORDERS:
                    // Same layout as GET_ACTIONS: two text, then two ints.
                    result = instance.getOrderRecord(objects[0].toString(), objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case REMOVE_ORDER:
                    result = instance.removeOrderRecord(objects[0].toString());
                    break;
                case DONE_ORDER:
                    result = instance.doneOrderRecord(objects[0].toString());
                    break;
                case CANCEL_ORDER:
                    result = instance.cancelOrderRecord(objects[0].toString());
                    break;
                case GET_INTEGRAL_ORDERS:
                    // Two ints. GET_MEMBER and GET_GROWTH_CHANGE below use the same layout.
                    result = instance.getMyIntegral(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case GET_MEMBER:
                    result = instance.getRecommendMember(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case GET_GROWTH_CHANGE:
                    result = instance.getGrowthSoon(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case GET_GROWTH_LIST:
                    // A single numeric element. For example, "4" passes 4, while an empty array
                    // fails at index 0.
                    result = instance.getGrowthList(Integer.valueOf(objects[0].toString()));
                    break;
                case GET_VACCINE_TIME:
                    // Two text elements.
                    result = instance.getVaccineTime(objects[0].toString(),
                            objects[1].toString());
                    break;
                case GET_COMMENTS:
                    // Two text elements, then ints at 2 and 3.
                    result = instance.getComments(objects[0].toString(),
                            objects[1].toString(),
                            Integer.valueOf(objects[2].toString()),
                            Integer.valueOf(objects[3].toString()));
                    break;
                case SUB_COMMENTS:
                    // Four text elements.
                    result = instance.subComment(objects[0].toString(),
                            objects[1].toString(),
                            objects[2].toString(), objects[3].toString());
                    break;
                case SUB_COMMENT_PRAISE:
                    result = instance.subCommentPraise(objects[0].toString());
                    break;
                case GET_MEMBER_DATA:
                    result = instance.getMemberData(objects[0].toString());
                    break;
                case SUB_ORDER:
                    result = instance.subOrder(objects[0].toString(), objects[1].toString());
                    break;
                case PAY_ALI:
                    result = instance.toAliPay(objects[0].toString());
                    break;
                case PAY_WX:
                    result = instance.toWxPay(objects[0].toString());
                    break;
                case GET_SYMPTOM:
                    result = instance.getSymptom();
                    break;
                case GET_MENSTRUATION_SET:
                    result = instance.getMenstruationSet();
                    break;
                case SUB_MENSTRUATION_SET:
                    // One text element, then ints at 1 and 2.
                    result = instance.subMenstruationSet(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()), Integer.valueOf(objects[2].toString()));
                    break;
                case GET_MENSTRUATION:
                    // One text element, then two ints, like SUB_MENSTRUATION_SET.
                    result = instance.getMenstruation(objects[0].toString(),
                            Integer.valueOf(objects[1].toString()),
                            Integer.valueOf(objects[2].toString()));
                    break;
                case GET_NEAR_MENSTRUATION:
                    result = instance.getNearMenstruation(objects[0].toString());
                    break;
                case SUB_MENSTRUATION:
                    // Two text elements, then ints at 2 and 3.
                    result = instance.subMenstruation(objects[0].toString(), objects[1].toString(),
                            Integer.valueOf(objects[2].toString()), Integer.valueOf(objects[3].toString()));
                    break;
                case REMOVE_MENSTRUATION:
                    result = instance.removeMenstruation(objects[0].toString());
                    break;
                case FOOTER:
                    result = instance.footer(objects[0].toString());
                    break;
                case SHOW_SHARE_CODE:
                    result = instance.showShareCode();
                    break;
                case SHARE_BIND:
                    result = instance.shareBind(objects[0].toString());
                    break;
                case GET_MEMBER_COUPON:
                    // Mixed order: positions 0, 3 and 4 are numeric and positions 1 and 2 are
                    // text. For example, "1", "a", "b", "2", "3" passes 1, "a", "b", 2 and 3.
                    result = instance.getMemberCoupon(Integer.valueOf(objects[0].toString()), objects[1].toString(),
                            objects[2].toString(), Integer.valueOf(objects[3].toString()), Integer.valueOf(objects[4].toString()));
                    break;
                case CONVERT_MEMBER_COUPON:
                    result = instance.convertMemberCoupon(objects[0].toString());
                    break;
                case GET_MEMBER_MESSAGE:
                    // Two ints.
                    result = instance.getMemberMessage(Integer.valueOf(objects[0].toString()),
                            Integer.valueOf(objects[1].toString()));
                    break;
                case READ_MEMBER_MESSAGE:
                    // Two text elements.
                    result = instance.readMemberMessage(objects[0].toString(), objects[1].toString());
                    break;
                case GET_MEMBER_UNREAD_MESSAGE:
                    result = instance.unreadMemberMessage();
                    break;
                case GET_SHOP_PRODUCT_LIST:
                    // Nine elements. Positions 0 to 6 are text and positions 7 and 8 are parsed as
                    // ints.
                    result = instance.getShopProduct(objects[0].toString(), objects[1].toString(),
                            objects[2].toString(), objects[3].toString(), objects[4].toString(),
                            objects[5].toString(), objects[6].toString(),
                            Integer.valueOf(objects[7].toString()),
                            Integer.valueOf(objects[8].toString()));
                    break;
                case GET_SHOP_PRODUCT_TYPE:
                    result = instance.getShopProductType(objects[0].toString());
                    break;
                case SHOW_SHOP_PRODUCT:
                    result = instance.showShopProduct(objects[0].toString());
                    break;
                case GET_SHOP_CART_LIST:
                    result = instance.getShopCart();
                    break;
                case GET_SHOP_CART_COUNT:
                    result = instance.getShopCartCount();
                    break;
                case JOIN_SHOP_CART:
                    // Four text elements.
                    result = instance.joinShopCart(objects[0].toString(),
                            objects[1].toString(), objects[2].toString(),
                            objects[3].toString());
                    break;
                case REMOVE_SHOP_CART:
                    result = instance.removeShopCart(objects[0].toString());
                    break;
                case SUB_SHOP_ORDER:
                    // The only branch that passes an element on without converting it to text.
                    // objects[0] is cast to a raw Map, so any other type throws ClassCastException
                    // and doTask returns false. The same reference is handed on, with no copy made
                    // here.
                    result = instance.subShopOrder((Map) objects[0],
                            objects[1].toString());
                    break;
                case SUB_SHOP_ORDER_REFUND:
                    // Three text elements. This is the last branch of the switch.
                    result = instance.subShopOrderRefund(objects[0].toString(),
                            objects[1].toString(), objects[2].toString());
                    break;
            }
            // Every call that completes writes the config name to logcat at error level
            // under TAG.
            Log.e(TAG, "doTask: " + httpConfig);
            // Reached only after a branch ran without throwing. True means the client call
            // returned, not that the reply reports success, since the reply text is not examined
            // here.
            return true;
        } catch (Exception e) {
            // Prints the stack trace and swallows the exception, so callers only see false. After
            // a false return, result holds its previous value.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void cancel() {

    }

    /**
     * Null until a branch assigns it, and also null if a client method itself returns null. Only
     * doTask writes it, and it is not cleared between calls.
     */
    private String result;

    /**
     * Returns the last stored reply without making any request. Calling it before doTask, or after
     * a first doTask that failed, yields null.
     */
    @Override
    public String getResult() {
        return result;
    }
}
