/*
 * WeChat Pay request parameters read from the server's JSON; every field except the timestamp
 * comes in through deserialization, and the caller sets timeStamp before the values are used.
 */
package com.vellavex.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class WxPayRes {

    private String appid;
    private String partnerid;
    private String prepayid;
    // 扩展字段，服务端返回的 package
    @SerializedName("package")
    private String mpackage;
    private String noncestr;
    // 时间戳，由调用方取 data 中的 timestamp 设置
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
