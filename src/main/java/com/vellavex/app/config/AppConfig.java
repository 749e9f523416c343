/*
 * Holds app-wide settings: text for several notices and agreements, a store address, checkup and
 * vaccination prices in fen, and a list of enabled features. It has only getters, so nothing in
 * this class changes a value after it is set, and being Serializable lets it be passed in an
 * Intent extra.
 */
package com.vellavex.app.config;

import java.io.Serializable;
import java.util.List;

/**
 * APP配置信息
 */
public class AppConfig implements Serializable {

    // 关于我们
    private String about;
    // 隐私政策
    private String law;
    // 服务协议
    private String protocol;
    // 注销须知
    private String destroy;
    private String link;
    // 商城地址
    private String shop;
    // 使用规则
    private String rules;
    // 体检须知
    private String checkup;
    // 接种须知
    private String vaccine;
    // 服务须知
    private String service;
    // 体检价格（分）
    private int checkupPrice;
    // 接种价格（分）
    private int vaccinePrice;
    // 开放的功能
    private List<String> roles;

    public String getAbout() {
        return about;
    }

    public String getLaw() {
        return law;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getDestroy() {
        return destroy;
    }

    public String getLink() {
        return link;
    }

    public String getShop() {
        return shop;
    }

    public String getRules() {
        return rules;
    }

    public String getCheckup() {
        return checkup;
    }

    public String getVaccine() {
        return vaccine;
    }

    public String getService() {
        return service;
    }

    public int getCheckupPrice() {
        return checkupPrice;
    }

    public int getVaccinePrice() {
        return vaccinePrice;
    }

    /**
     * Names of the features that are open; null if the field was never filled.
     */
    public List<String> getRoles() {
        return roles;
    }
}
