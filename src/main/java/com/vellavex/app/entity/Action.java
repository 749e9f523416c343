/*
 * Footprint record of a piece of content: the constructor takes the content's title, cover,
 * serial, type and url, and the member's avatar and name are added afterwards through setters.
 */
package com.vellavex.app.entity;

/**
 * 行为足迹，按字段提交
 */
public class Action {

    private String title;
    private String cover;
    private String serial;
    // 类型：material、news、qa、post
    private String type;
    private String url;
    private String memberAvater;
    private String memberName;

    public Action(String title, String cover, String serial, String type, String url) {
        this.title = title;
        this.cover = cover;
        this.serial = serial;
        this.type = type;
        this.url = url;
    }

    public void setMemberAvater(String memberAvater) {
        this.memberAvater = memberAvater;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
