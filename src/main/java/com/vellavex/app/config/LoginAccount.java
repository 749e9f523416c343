/*
 * Holds the tokens and member details of a signed-in account; it is Serializable so it can be
 * stored or passed whole, and principal keeps the member fields as a loose key-value map.
 */
package com.vellavex.app.config;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录账号信息，由登录接口返回的 data 转换而来
 */
public class LoginAccount implements Serializable {

    private String access_token;
    private String refresh_token;
    private String token_type;
    // 会员信息
    private Map<String, Object> principal;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Returns the map held by this account, so changes a caller makes to it show up here too.
     */
    public Map<String, Object> getPrincipal() {
        return principal;
    }

    public void setPrincipal(Map<String, Object> principal) {
        this.principal = principal;
    }
}
