/*
 * Read-only description of a membership plan; it has getters only, so its fields are filled by
 * deserialization or reflection rather than by app code.
 */
package com.vellavex.app.config;

import java.io.Serializable;

/**
 * 会员套餐
 */
public class Vip implements Serializable {

    private String serial;
    private String name;
    // 价格（分）
    private int price;
    // 原价（分）
    private int originalPrice;
    // 时长（月）
    private int duration;

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    /**
     * Money is in fen, so a price of 1990 means 19.90.
     */
    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getDuration() {
        return duration;
    }
}
