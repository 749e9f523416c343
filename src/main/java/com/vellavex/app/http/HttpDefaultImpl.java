/*
 * Builds HTTP requests for a client app from one stored endpoint URL and sends them through
 * HttpUtil. Each public method except the URL accessors and getInstance sends exactly one GET or
 * POST and returns HttpUtil's string result. A request is shaped in one of three ways: the URL is
 * sent as stored, a query string is appended to it, or a "{serial}" or "{org}" placeholder in it
 * is replaced; POST methods also pack their arguments into a Map body. The built URL is written
 * back into the shared static instance's serviceURL, so callers must reset it with
 * getInstance(url) or setServiceURL before each request.
 */
package com.vellavex.app.http;

import com.vellavex.app.MyGson;
import com.vellavex.app.ToolsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state apart from serviceURL. A second request made without resetting the
 * URL builds on whatever the previous request left there: two getSms calls in a row produce
 * "...?phone=A&smsType=B?phone=C&smsType=D".
 */
public class HttpDefaultImpl {

    private String TAG = HttpDefaultImpl.class.getName();

    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * Replaces the whole URL, which discards any query or substituted placeholder left behind by
     * an earlier request.
     */
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Holds the endpoint the next request reads. Methods that append with += or substitute with
     * replace store their result back here, so after a call this field no longer holds the value
     * that was passed in.
     */
    private String serviceURL;

    /**
     * Static, so every caller of getInstance shares this one object and its serviceURL.
     */
    private static HttpDefaultImpl instance;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private HttpDefaultImpl(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * The first call creates the instance. Later calls keep the same object and overwrite its URL
     * with the argument. Passing the full endpoint each time resets anything the previous request
     * appended before the next method runs. There is no locking here.
     */
    public static HttpDefaultImpl getInstance(String serviceURL) {
        if(HttpDefaultImpl.instance == null) {
            HttpDefaultImpl.instance = new HttpDefaultImpl(serviceURL);
        } else {
            HttpDefaultImpl.instance.setServiceURL(serviceURL);
        }
        return HttpDefaultImpl.instance;
    }

    /**
     * Percent-encodes one query value as UTF-8 for the few methods that use it. For example "a
     * b&c" becomes "a+b%26c", so the space and the ampersand can no longer split or end the
     * parameter.
     */
    private static String encodeValue(String value) {
        try {
            // String.valueOf turns a null argument into the four letters "null", which are then
            // encoded unchanged. A null name therefore goes out as name=null, not as an empty
            // value.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Fallback that returns the text unencoded. UTF-8 is a charset every Java platform
            // must support, so this branch is not reached in practice.
            return String.valueOf(value);
        }
    }

    /**
     * Sends the stored URL exactly as given, with no query, and passes false as HttpUtil's flag.
     */
    public String getAppConfig() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Same body as getAppConfig. Only the URL the caller set before the call decides which
     * resource comes back.
     */
    public String getAppLaunch() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    public String getAppVip() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Appends the fixed app parameter and curVersion with +=, without encoding, and the stored URL
     * keeps this query afterwards. A null curVersion is sent as curVersion=null.
     */
    public String checkVersion(String curVersion) {
        this.serviceURL += "?app=青苗园助手&curVersion=" + curVersion;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Raw HashMap body with four entries: the two credentials plus the constants
     * loginType=app_member and dynamic=true. Null credentials are put as null values, which
     * HashMap allows. Flag false.
     */
    public String login(String username, String password) {
        Map map = new HashMap();
        map.put("js_account", username);
        map.put("js_password", password);
        map.put("loginType", "app_member");
        map.put("dynamic", "true");
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    /**
     * Sends the single code value as the body field "code". zfbtLogin builds the identical body,
     * so the two differ only by the URL the caller sets.
     */
    public String weichatLogin(String code) {
        Map map = new HashMap();
        map.put("code", code);
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    public String zfbtLogin(String code) {
        Map map = new HashMap();
        map.put("code", code);
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    /**
     * The body key is spelled refeshToken as written. Changing the spelling changes the field name
     * that is sent.
     */
    public String refreshToken(String refreshToken) {
        Map map = new HashMap();
        map.put("refeshToken", refreshToken);
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    /**
     * Both values are concatenated unencoded. For example phone 123 and smsType 1 append
     * "?phone=123&smsType=1".
     */
    public String getSms(String phone, String smsType) {
        this.serviceURL += "?phone=" + phone + "&smsType=" + smsType;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Unlike login and appCheckMember, this passes true as HttpUtil's flag. The new password and
     * its confirmation are both sent, and they are not compared here.
     */
    public String changePwd(String code, String newpwd, String pwdconfirm) {
        Map map = new HashMap();
        map.put("code", code);
        map.put("newpwd", newpwd);
        map.put("pwdconfirm", pwdconfirm);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Plain GET on the stored URL with flag true. getMemberData, getMemberCouponData and
     * getMemberOrderData below have the same shape.
     */
    public String showMember() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * POSTs phone and smscode with flag false. Nothing checks their format before sending.
     */
    public String appCheckMember(String phone, String smscode) {
        Map map = new HashMap();
        map.put("phone", phone);
        map.put("smscode", smscode);
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    /**
     * The parameter is named code, but the body key is smsCode, the same key checkMemberPhone
     * uses.
     */
    public String destroyMember(String code) {
        Map map = new HashMap();
        map.put("smsCode", code);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    public String getMemberData() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getMemberCouponData() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getMemberOrderData() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The key argument is sent under the body name "k". This variant passes false as the flag,
     * whereas changePwd passes true.
     */
    public String appChangePwd(String key, String newPwd, String pwdConfirm) {
        Map map = new HashMap();
        map.put("k", key);
        map.put("newpwd", newPwd);
        map.put("pwdconfirm", pwdConfirm);
        return HttpUtil.httpPost(this.serviceURL, map, false);
    }

    /**
     * All five profile fields are put into the body even when null, so the body always carries all
     * five keys.
     */
    public String changeMemberInfo(String nickname, String realName, String birth, String gender, String signature) {
        Map map = new HashMap();
        map.put("nickname", nickname);
        map.put("realName", realName);
        map.put("birth", birth);
        map.put("gender", gender);
        map.put("signature", signature);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * The argument goes out under the key avaterUrl, spelled as written.
     */
    public String changeMemberAvater(String avater) {
        Map map = new HashMap();
        map.put("avaterUrl", avater);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    public String checkMemberPhone(String code) {
        Map map = new HashMap();
        map.put("smsCode", code);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    public String changeMemberPhone(String phone, String code) {
        Map map = new HashMap();
        map.put("phone", phone);
        map.put("code", code);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * The parameters arrive as lng, lat but lat is written first, and distance is sent under the
     * name cur. For example lng 120.1, lat 30.2, distance 5 append "?lat=30.2&lng=120.1&cur=5".
     */
    public String getNearParking(String lng, String lat, String distance) {
        this.serviceURL += "?lat=" + lat + "&lng=" + lng + "&cur=" + distance;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Before the page number is written, it is replaced by the result of
     * ToolsUtil.getNextPage(page, pageSize), and this is repeated in every paged method below.
     * Only name goes through encodeValue. A null recommend becomes an empty value, so the query
     * contains "&recommend=&bannerTag=".
     */
    public String getNews(String name, String classification, Integer recommend, String bannerTag, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?classification=" + classification + "&name=" + encodeValue(name) + "&recommend=" + (recommend==null? "" : recommend) + "&bannerTag=" + bannerTag + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * String.replace swaps every "{serial}" in the URL. If the URL has no such token it is sent
     * unchanged, and a null serial makes replace throw NullPointerException before any request is
     * made.
     */
    public String showMemberTopic(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * recommend is a String concatenated directly, so null is sent as recommend=null, unlike
     * getNews, which blanks a null Integer. Flag true.
     */
    public String getTopcs(String recommend, String name, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?name=" + encodeValue(name) + "&recommend=" + recommend + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The topic value is appended unencoded and the flag is false.
     */
    public String getTopcNews(String topic,int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?topic=" + topic + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Placeholder form: the serial becomes part of the path and there is no query.
     */
    public String showPraiseNews(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Replace the placeholder first, then append the query. A null Integer type is sent as
     * type=null.
     */
    public String praiseNews(Integer type, String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        this.serviceURL += "?type=" + type;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Same URL construction as praiseNews. The only difference is that it passes false as the
     * flag.
     */
    public String shareNews(Integer type, String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        this.serviceURL += "?type=" + type;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Two-field POST body, with opinion and platform.
     */
    public String subFeedback(String opinion, String platform) {
        Map map = new HashMap();
        map.put("opinion", opinion);
        map.put("platform", platform);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Encodes name through encodeValue, whereas getServiceType and getShopProductType append
     * theirs raw.
     */
    public String getFeedback(String name) {
        this.serviceURL += "?name=" + encodeValue(name);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The pageindex and pageCount parameters go out as page and pageSize, the names used by the
     * other paged calls.
     */
    public String getMineFeedback(String platform, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?platform=" + platform + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * daySign and daySignCheck are both plain GETs with flag true, and they differ only by the
     * caller's URL.
     */
    public String daySign() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String daySignCheck() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getTags() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getBabys() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * idcard and region are stored in the reverse of their parameter order.
     */
    public String subBaby(String serial, String avater, String name, String birth, String gender, String idcard, String region, String phone) {
        // The serial goes into the body rather than the path. Together with the other seven
        // fields, every key is present even when its value is null.
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("avater", avater);
        map.put("name", name);
        map.put("birth", birth);
        map.put("gender", gender);
        map.put("region", region);
        map.put("idcard", idcard);
        map.put("phone", phone);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Sends only serial, idcard and phone. The other baby fields that subBaby sends are not part
     * of this body.
     */
    public String subBabyChange(String serial, String idcard, String phone) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("idcard", idcard);
        map.put("phone", phone);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Removal is done with a GET whose path carries the serial. Nothing is sent in a body.
     */
    public String removeBaby(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String getStates() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getPregnancyState() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The parameter names differ from the body keys: period is sent as endurePeriod and lastTime
     * as lastEndure.
     */
    public String subState(String type, String period, String endureDay, String predictTime, String lastTime) {
        Map map = new HashMap();
        map.put("type", type);
        map.put("endurePeriod", period);
        map.put("endureDay", endureDay);
        map.put("predictTime", predictTime);
        map.put("lastEndure", lastTime);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    public String removeState(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The four feed-record methods share one body shape: child, a constant type, and the fields
     * specific to that kind. Only the type constant and the extra keys differ between them.
     */
    public String subFeedRecordNurse(String child, String nurseType, String nurseAction, String nurseTimeS, String nurseTimeE) {
        Map map = new HashMap();
        map.put("child", child);
        // The record kind is fixed to "nurse".
        map.put("type", "nurse");
        map.put("nurseType", nurseType);
        map.put("nurseAction", nurseAction);
        map.put("nurseTimeS", nurseTimeS);
        map.put("nurseTimeE", nurseTimeE);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    public String subFeedRecordEat(String child, String eatTime, String food) {
        Map map = new HashMap();
        map.put("child", child);
        // The record kind is fixed to "eat".
        map.put("type", "eat");
        map.put("eatTime", eatTime);
        map.put("food", food);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    public String subFeedRecordDischarge(String child, String dischargeTime, String dischargeType, String dischargeColor) {
        Map map = new HashMap();
        map.put("child", child);
        // The record kind is fixed to "discharge".
        map.put("type", "discharge");
        map.put("dischargeTime", dischargeTime);
        map.put("dischargeType", dischargeType);
        map.put("dischargeColor", dischargeColor);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * The wake time goes out under the key weekupTime, spelled as written.
     */
    public String subFeedRecordSleep(String child, String sleepTime, String weekupTime) {
        Map map = new HashMap();
        map.put("child", child);
        // The record kind is fixed to "sleep".
        map.put("type", "sleep");
        map.put("sleepTime", sleepTime);
        map.put("weekupTime", weekupTime);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * The child is sent in a POST body, although this call only reads data.
     */
    public String getFeedRecordRecent(String child) {
        Map map = new HashMap();
        map.put("child", child);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * child, type and both paging values are appended unencoded. Note that type is written before
     * child in the query.
     */
    public String getFeedRecord(String child, String type, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?type=" + type + "&child=" + child + "&page=" + pageindex + "&pageSize=" + pageCount;
        Map map = new HashMap();
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * serial and child go in the body together with the three measurements. Each measurement is a
     * string and is not validated here.
     */
    public String subHeightWeight(String child, String serial, String height, String weight, String circumference) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("child", child);
        map.put("height", height);
        map.put("weight", weight);
        map.put("circumference", circumference);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * Paging travels in the POST body as decimal strings instead of the query.
     */
    public String getHeightWeight(String child, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        Map map = new HashMap();
        map.put("child", child);
        // The ints are turned into decimal strings, because the body map carries strings: a page
        // of 2 becomes "2".
        map.put("page", "" + pageindex);
        map.put("pageSize", "" + pageCount);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * GET removal with the serial placed in the path.
     */
    public String removeHeightWeight(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Unchanged URL, flag false.
     */
    public String showBanner() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Appends type, member and paging values without encoding. Flag false.
     */
    public String getCelebrityMaterials(String type, String member, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?type=" + type + "&member=" + member + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Of the five filter values only name is encoded. A null recommend, bannerTag or tag is sent
     * as the text null.
     */
    public String getMaterials(String type, String name, String recommend, String bannerTag, String tag, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?type=" + type + "&name=" + encodeValue(name) + "&recommend=" + recommend + "&bannerTag=" + bannerTag + "&tag=" + tag + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Five-field body. pics and tags are passed through as single strings, and this method does
     * not split them.
     */
    public String subMaterial(String type, String title, String content, String pics, String tags) {
        Map map = new HashMap();
        map.put("type", type);
        map.put("title", title);
        map.put("content", content);
        map.put("pics", pics);
        map.put("tags", tags);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * GET removal, with the serial placed in the path.
     */
    public String removeMaterial(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Puts the serial in the path and then POSTs an empty map, so the request has no body fields.
     */
    public String removeMyComment(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        Map map = new HashMap();
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * A query with only the two paging values.
     */
    public String getMyComments(int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * name is appended raw. A name containing '&' or a space is therefore not escaped here.
     */
    public String getServiceType(String name){
        this.serviceURL += "?name=" + name;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * This method substitutes "{org}", not "{serial}". A URL carrying the other token is sent
     * without substitution.
     */
    public String getOrganization(String serial) {
        this.serviceURL = this.serviceURL.replace("{org}", serial);
        return HttpUtil.httpGet(this.serviceURL, false);
    }


    /**
     * The query order does not follow the parameter order: recommend, catlog, role and type come
     * first. Only name is encoded, and the int type is written as a decimal.
     */
    public String getOrganizations(String recommend, String name, String nature, String sortDistance, String sortScore, String lng, String lat, int type, String catlog, String role, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?recommend=" + recommend + "&catlog=" + catlog + "&role=" + role + "&type=" + type + "&name=" + encodeValue(name) + "&nature=" + nature + "&sortDistance=" + sortDistance + "&sortScore=" + sortScore + "&lng=" + lng + "&lat=" + lat + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String showOrganizationQualification(String serial, int types) {

        // Replaces "{org}" first and then appends the int types under the name type.
        this.serviceURL = this.serviceURL.replace("{org}", serial);
        this.serviceURL += "?type=" + types;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * org fills the "{serial}" placeholder.
     */
    public String showOrganizationService(String org,String beSale) {
        this.serviceURL = this.serviceURL.replace("{serial}", org);
        // The beSale value is appended after the placeholder has been filled.
        this.serviceURL += "?beSale=" + beSale;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Placeholder form with flag true. showOrganizationActiveRecommend below sends the URL
     * unchanged with flag false.
     */
    public String showOrganizationActive(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String showOrganizationActiveRecommend() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * The serial argument is sent under the query name unit.
     */
    public String showOrganizationEvaluation(String serial, int pageindex, int pageCount) {

        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?unit=" + serial + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Six-field body, and the keys include enviroment spelled as written.
     */
    public String subOrganizationEvaluation(String unit, String content, String enviroment, String service, String attitude, String pics) {
        Map map = new HashMap();
        map.put("unit", unit);
        map.put("service", service);
        map.put("enviroment", enviroment);
        map.put("attitude", attitude);
        map.put("content", content);
        map.put("pics", pics);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * name and phone are appended unencoded. Flag false.
     */
    public String showDoctor(String name, String phone, int pageindex, int pageCount) {

        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?name=" + name + "&phone=" + phone + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * The serial argument is sent as the doctor parameter.
     */
    public String showDoctorIm(String serial) {
        this.serviceURL += "?doctor=" + serial;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Paged by child, with flag true.
     */
    public String showMyService(String child, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?child=" + child + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paged by service id, with flag true.
     */
    public String showMyServiceRecord(String service, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?service=" + service + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Seven-field apply body that carries both ids and their display names.
     */
    public String subMyServiceApply(String child, String childName, String org, String orgName, String orgAddress, String time, String service) {
        Map map = new HashMap();
        map.put("child", child);
        map.put("childName", childName);
        map.put("org", org);
        map.put("orgName", orgName);
        map.put("orgAddress", orgAddress);
        map.put("time", time);
        map.put("service", service);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    //普通_接种服务
    public String showVaccineProduct(String name){
        // name is appended raw, with no encodeValue call.
        this.serviceURL += "?name=" + name;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * The serial argument is sent as org. showVaccineProductStockChange builds the same URL.
     */
    public String showVaccineProductStock(String serial) {
        this.serviceURL += "?org=" + serial;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    public String showVaccineProductStockChange(String serial) {
        this.serviceURL += "?org=" + serial;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * The serial argument is sent as child.
     */
    public String getMyVaccines(String serial) {
        this.serviceURL += "?child=" + serial;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * child and unit are appended together. getMyVaccinesRandomStock builds the identical query.
     */
    public String getMyVaccinesStock(String child, String unit) {
        this.serviceURL += "?child=" + child + "&unit=" + unit;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getMyVaccinesRandomStock(String child, String unit) {
        this.serviceURL += "?child=" + child + "&unit=" + unit;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The serial argument is sent as child, followed by orderTime, orderName and the paging
     * values, none of them encoded.
     */
    public String getMyVaccineRecord(String serial, String orderTime, String orderName, int pageindex, int pageCount) {
        pageindex = ToolsUtil.getNextPage(pageindex,pageCount);
        this.serviceURL += "?child=" + serial + "&orderTime=" + orderTime + "&orderName=" + orderName + "&page=" + pageindex + "&pageSize=" + pageCount;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * childSerial goes out as child, together with the dayAge string.
     */
    public String getMyVaccineTips(String childSerial, String dayAge) {
        this.serviceURL += "?child=" + childSerial + "&dayAge=" + dayAge;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The query carries type, child, states and paging. A null String value appears as null in the
     * URL.
     */
    public String getMyReserve(String type, String child, String states, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&child=" + child + "&states=" + states + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The serial goes into the path and the reason into the POST body.
     */
    public String cancelMyReserve(String serial, String reason) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        Map map = new HashMap();
        map.put("reason", reason);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * The serial argument is sent as org.
     */
    public String checkMyReserve(String serial) {
        this.serviceURL += "?org=" + serial;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Path placeholder for the serial, with doneTime and time in the body.
     */
    public String doneMyReserve(String serial, String doneTime, String time) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        Map map = new HashMap();
        map.put("doneTime", doneTime);
        map.put("time", time);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Here the serial travels in the body, and the URL is left as given.
     */
    public String fillMyReserve(String serial, String model, String business, String price, String number, String unitName, String doctor, String location) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("model", model);
        map.put("business", business);
        map.put("price", price);
        map.put("number", number);
        map.put("unitName", unitName);
        map.put("doctor", doctor);
        map.put("location", location);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    /**
     * showReserveWaite and showMyReserve each fill "{serial}" and GET with flag true.
     */
    public String showReserveWaite(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String showMyReserve(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * The serial fills the path and does not appear in the body. The other six values go into the
     * body.
     */
    public String subMyVaccineApply(String serial, String child, String childUnit, String org, String orgName, String orgAddress, String time) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        Map map = new HashMap();
        map.put("child", child);
        map.put("org", org);
        map.put("orgName", orgName);
        map.put("time", time);
        map.put("orgAddress", orgAddress);
        map.put("childUnit", childUnit);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    //普通_报告服务
    public String getCheckupPlan(String unit, String child, int page, int pageSize) {

        // Paged by unit and child, with flag false. getChildCheckupPlan below sends the same
        // parameters minus unit, with flag true.
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?unit=" + unit + "&child=" + child + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Placeholder GET with flag false. getCheckupResults below does the same with flag true.
     */
    public String getCheckupPlanItems(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    public String getCheckupResults(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String getChildCheckupPlan(String child, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?child=" + child + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Nine-field body. plan and planItems are sent as single strings.
     */
    public String subMyCheckupApply(String child, String childName, String org, String orgName, String orgAddress, String time, String plan, String planItems, String childUnit) {
        Map map = new HashMap();
        map.put("child", child);
        map.put("childName", childName);
        map.put("org", org);
        map.put("orgName", orgName);
        map.put("orgAddress", orgAddress);
        map.put("time", time);
        map.put("plan", plan);
        map.put("planItems", planItems);
        map.put("childUnit", childUnit);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    //普通_时间段服务
    public String showTimeTbas(String org, String day, String type, String project, String projectItem) {
        // type is written before day, the reverse of their parameter order.
        this.serviceURL += "?org=" + org + "&type=" + type + "&day=" + day + "&project=" + project + "&projectItem=" + projectItem;
        return HttpUtil.httpGet(this.serviceURL, true);
    }
    //我的_质检服务
    public String getMyInspection(int page, int pageSize) {
        // Paging-only query, with flag true.
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The photoList argument is sent under the key pics.
     */
    public String subMyInspection(String serial, String photoList) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("pics", photoList);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Single-key body containing serial.
     */
    public String modifyMyInspection(String serial) {
        Map map = new HashMap();
        map.put("serial", serial);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Paging-only query. It has the same form as getMyInspection but reads from the caller's URL.
     */
    public String getMyInspectionRecord(int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * serial, projects and pics go in the body.
     */
    public String subMyInspectionRecord(String serial, String projects, String pics) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("projects", projects);
        map.put("pics", pics);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * GET removal, with the serial placed in the path.
     */
    public String removeMyInspectionRecord(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Paged by type, with flag true.
     */
    public String getMyPrepare(String type, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Single-key body containing serial.
     */
    public String modifyMyPrepare(String serial) {
        Map map = new HashMap();
        map.put("serial", serial);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    /**
     * Four-field body. Its keys are put in a different order from the parameters, which has no
     * effect on a HashMap.
     */
    public String subMyPrepare(String name, String amount, String projects, String type) {
        Map map = new HashMap();
        map.put("name", name);
        map.put("amount", amount);
        map.put("type", type);
        map.put("projects", projects);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    //我的_资料
    public String subMyMaterial(String title, String content, String tags, String pics, String type) {
        // Five-field body. It has the same keys as subMaterial, but the parameter order is
        // different.
        Map map = new HashMap();
        map.put("title", title);
        map.put("content", content);
        map.put("tags", tags);
        map.put("pics", pics);
        map.put("type", type);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    public String getMytMaterials(Integer type, String name, String tag, String child, Integer recommend,int page, int pageSize) {
        // name is not encoded here, unlike getMaterials. A null Integer type is sent as type=null,
        // whereas a null recommend is blanked.
        page = ToolsUtil.getNextPage(page,pageSize);
        // A null recommend is sent empty.
        this.serviceURL += "?type=" + type + "&name=" + name + "&tag=" + tag + "&child=" + child + "&recommend=" + (recommend==null? "" : recommend) + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }
    /**
     * Placeholder GET with flag false.
     */
    public String getMyMaterialData(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * The mediaid value is appended raw.
     */
    public String getJpiushMedia(String mediaid) {
        this.serviceURL += "?mediaid=" + mediaid;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Placeholder GET with flag true.
     */
    public String showAttend(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paged by type, with flag true.
     */
    public String getAttends(String type, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * The int relation is written as a decimal between type and the paging values.
     */
    public String getSubscribes(String type, int relation, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&relation=" + relation + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paged by type, with flag true.
     */
    public String getFavorite(String type, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Eight-field body, with every key present even when its value is null.
     */
    public String subSubscribes(String name, String objSerial, String cover, String digest, String content, String holder, String holderName, String type) {
        Map map = new HashMap();
        map.put("name", name);
        map.put("objSerial", objSerial);
        map.put("cover", cover);
        map.put("digest", digest);
        map.put("content", content);
        map.put("holder", holder);
        map.put("holderName", holderName);
        map.put("type", type);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * Single-key body containing serial.
     */
    public String subUnsubscribes(String serial) {
        Map map = new HashMap();
        map.put("serial", serial);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * type is written before holder, the reverse of their parameter order.
     */
    public String getActions(String holder, String type, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&holder=" + holder + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * GET removal, with the serial placed in the path.
     */
    public String removeAction(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Plain GET with flag true.
     */
    public String getFunds() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paged by type and status, with flag true.
     */
    public String getOrderRecord(String type, String status, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?type=" + type + "&status=" + status + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * removeOrderRecord, doneOrderRecord and cancelOrderRecord build the identical request. Only
     * the caller's URL tells them apart.
     */
    public String removeOrderRecord(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String doneOrderRecord(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    public String cancelOrderRecord(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paging-only query, with flag true.
     */
    public String getMyIntegral(int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Paging-only query, with flag false.
     */
    public String getRecommendMember(int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }
    /**
     * No paging step here: day and type go out exactly as given.
     */
    public String getGrowthSoon(int day, int type){
        this.serviceURL += "?day=" + day + "&type=" + type;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * A null Integer type is sent as type=null.
     */
    public String getGrowthList(Integer type) {
        this.serviceURL += "?type=" + type;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * day is written before unit, the reverse of their parameter order.
     */
    public String getVaccineTime(String unit, String day) {
        this.serviceURL += "?day=" + day + "&unit=" + unit;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Paged by material and parent comment, with flag false.
     */
    public String getComments(String material, String parent, int page, int pageSize) {

        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?material=" + material + "&parent=" + parent + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Four-field body. The type parameter comes first in the signature but is put last, which has
     * no effect on a HashMap.
     */
    public String subComment(String type,String article,String comment,String reply) {
        Map map = new HashMap();
        map.put("article", article);
        map.put("comment", comment);
        map.put("reply", reply);
        map.put("type", type);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * Path placeholder followed by an empty POST body.
     */
    public String subCommentPraise(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        Map map = new HashMap();
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * This overload fills "{serial}", whereas the no-argument getMemberData sends its URL
     * unchanged.
     */
    public String getMemberData(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * The parameter names do not match the body keys: serial is sent as orders and keywords as
     * repay.
     */
    public String subOrder(String serial, String keywords) {
        Map map = new HashMap();
        map.put("orders", serial);
        map.put("repay", keywords);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    /**
     * The certNumber argument is sent as out_trade_no, together with the constant type=app.
     */
    public String toAliPay(String certNumber) {
        Map map = new HashMap();
        map.put("out_trade_no", certNumber);
        map.put("type", "app");
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }
    /**
     * The ic_code argument fills "{serial}" in the path.
     */
    public String toWxPay(String ic_code) {
        this.serviceURL = this.serviceURL.replace("{serial}", ic_code);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Plain GET with flag false.
     */
    public String getSymptom() {
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Plain GET with flag true.
     */
    public String getMenstruationSet() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Both int settings are turned into decimal strings for the body: 28 becomes "28".
     */
    public String subMenstruationSet(String lastTime, int continueDays, int periodDays) {
        Map map = new HashMap();
        map.put("lastTime", lastTime);
        map.put("continueDays", "" + continueDays);
        map.put("periodDays", "" + periodDays);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * Paged by day, with flag true.
     */
    public String getMenstruation(String day, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?day=" + day + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * Appends only the month value.
     */
    public String getNearMenstruation(String month) {
        this.serviceURL += "?month=" + month;
        return HttpUtil.httpGet(this.serviceURL, true);
    }


    /**
     * The two int values are sent as decimal strings along with serial and day.
     */
    public String subMenstruation(String serial, String day, int menstruation, int period) {
        Map map = new HashMap();
        map.put("serial", serial);
        map.put("day", day);
        map.put("menstruation", "" + menstruation);
        map.put("period", "" + period);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * GET removal, with the serial placed in the path.
     */
    public String removeMenstruation(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The body is whatever map MyGson.fromJson builds from the JSON text, so the keys are decided
     * by the caller's JSON rather than by this method.
     */
    public String footer(String jsonString) {
        Map map = MyGson.fromJson(jsonString);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Plain GET with flag true.
     */
    public String showShareCode() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Single-key body containing code.
     */
    public String shareBind(String code) {
        Map map = new HashMap();
        map.put("code", code);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * A null Integer status is sent as status=null. The query puts staff before type.
     */
    public String getMemberCoupon(Integer status, String type, String staff, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?status=" + status + "&staff=" + staff + "&type=" + type + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * The code argument is sent under the key coupon.
     */
    public String convertMemberCoupon(String code) {
        Map map = new HashMap();
        map.put("coupon", code);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }

    /**
     * Paging-only query, with flag true.
     */
    public String getMemberMessage(int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * serial and type are appended raw.
     */
    public String readMemberMessage(String serial, String type) {
        this.serviceURL += "?serial=" + serial + "&type=" + type;
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Plain GET with flag true.
     */
    public String unreadMemberMessage() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Only name is encoded. The sort and time values go in as given, and a null is sent as the
     * text null.
     */
    public String getShopProduct(String name, String group, String sortPrice, String sortRecommend, String sortSale, String sortTime, String time, int page, int pageSize) {
        page = ToolsUtil.getNextPage(page,pageSize);
        this.serviceURL += "?name=" + encodeValue(name) + "&group=" + group + "&sortPrice=" + sortPrice + "&sortRecommend=" + sortRecommend + "&sortSale=" + sortSale + "&sortTime=" + sortTime + "&time=" + time + "&page=" + page + "&pageSize=" + pageSize;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * name is appended raw, with no encodeValue call.
     */
    public String getShopProductType(String name) {
        this.serviceURL += "?name=" + name;
        return HttpUtil.httpGet(this.serviceURL, false);
    }

    /**
     * Placeholder GET with flag true.
     */
    public String showShopProduct(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * getShopCart and getShopCartCount are both plain GETs with flag true.
     */
    public String getShopCart() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    public String getShopCartCount() {
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * GET removal, with the serial placed in the path.
     */
    public String removeShopCart(String serial) {
        this.serviceURL = this.serviceURL.replace("{serial}", serial);
        return HttpUtil.httpGet(this.serviceURL, true);
    }

    /**
     * Four-field body. amount is a string and is not checked here.
     */
    public String joinShopCart(String product, String seller, String format, String amount) {
        Map map = new HashMap();
        map.put("product", product);
        map.put("seller", seller);
        map.put("format", format);
        map.put("amount", amount);
        return HttpUtil.httpPost(this.serviceURL, map, true);
    }


    /**
     * Writes repay and the constant appType=0 into the caller's own map, so that map still holds
     * them after the call, and any existing entries under those keys are overwritten. A null map
     * throws NullPointerException before any request is sent.
     */
    public String subShopOrder(Map ic_code, String latitude) {
        ic_code.put("repay", latitude);
        ic_code.put("appType", "0");
        return HttpUtil.httpPost(this.serviceURL, ic_code, true);
    }

    /**
     * Here query values are passed through URLEncoder, as UTF-8; most other methods
     * concatenate their arguments unchanged. If refundReason or refundPic is null, or encoding
     * throws, the exception is printed and the GET still goes out. In that case the placeholder has
     * been replaced but no query is appended, because the += never completes.
     */
    public String subShopOrderRefund(String serial, String refundReason, String refundPic) {
        try {
            this.serviceURL = this.serviceURL.replace("{serial}", serial);
            this.serviceURL += "?refundReason=" + URLEncoder.encode(refundReason, "UTF-8") + "&refundPic=" + URLEncoder.encode(refundPic, "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtil.httpGet(this.serviceURL, true);
    }
}
