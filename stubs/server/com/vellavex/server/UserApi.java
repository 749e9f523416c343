/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        account(s);
    }

    // the signed-in member's profile, avatar, phone (checked against the changePhone SMS code) and account
    // deletion (checked against the cancelAccount SMS code sent to the member's phone)
    private static void account(StandInServer s) {
        s.on("POST", HttpConfig.CHANGE_MEMBER_INFO, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (String key : new String[]{"nickname", "realName", "birth", "gender", "signature"}) {
                member.put(key, r.param(key));
            }
            return Json.ok("资料已保存", member);
        });
        s.on("POST", HttpConfig.CHANGE_MEMBER_AVATER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("avaterUrl").isEmpty()) {
                return Json.fail("请先上传头像");
            }
            member.put("accountPic", r.param("avaterUrl"));
            return Json.ok("头像已更新", member);
        });
        s.on("POST", HttpConfig.CHANGE_MEMBER_PHONE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String phone = r.param("phone");
            String code = r.store.smsCodes.get(phone + "/changePhone");
            if (code == null || !code.equals(r.param("code"))) {
                return Json.fail("验证码错误");
            }
            Map<String, Object> other = r.store.find("members", "phone", phone);
            if (other != null && other != member) {
                return Json.fail("该手机号已绑定其他账户");
            }
            r.store.smsCodes.remove(phone + "/changePhone");
            member.put("phone", phone);
            return Json.ok("手机号绑定成功", member);
        });
        s.on("POST", HttpConfig.MEMBER_CANCEL, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String key = member.get("phone") + "/cancelAccount";
            String code = r.store.smsCodes.get(key);
            if (code == null || !code.equals(r.param("smsCode"))) {
                return Json.fail("验证码错误");
            }
            r.store.smsCodes.remove(key);
            r.store.remove("members", String.valueOf(member.get("serial")));
            return Json.ok("账户已注销", null);
        });
    }
}
