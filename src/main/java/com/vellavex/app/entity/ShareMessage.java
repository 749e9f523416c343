/*
 * Carries what a share needs: the constructor fixes the type, serial, title, url, digest and
 * cover, and only the cover can be replaced later.
 */
package com.vellavex.app.entity;

/**
 * 分享内容
 */
public class ShareMessage {

    /**
     * This is a boxed Integer, so it can be null when the caller passes no type.
     */
    private Integer type;
    private String serial;
    private String title;
    private String url;
    // 摘要
    private String digest;
    // 封面
    private String cover;

    public ShareMessage(Integer type, String serial, String title, String url, String digest, String cover) {
        this.type = type;
        this.serial = serial;
        this.title = title;
        this.url = url;
        this.digest = digest;
        this.cover = cover;
    }

    public Integer getType() {
        return type;
    }

    public String getSerial() {
        return serial;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDigest() {
        return digest;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
