/*
 * One chat bubble's data: text or image content, sender name, avatar and date, plus three int
 * flags that tell who sent it, whether sending failed and how to render it.
 */
package com.vellavex.app.entity;

/**
 * 聊天消息
 */
public class ChatMessage {

    private String message;
    private String date;
    private String name;
    // 头像
    private String picUrl;
    // 0 自己发送，1 对方发送
    private int comMeg;
    // 0 发送失败
    private int sendAble;
    // 0 文本，1 图片
    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getComMeg() {
        return comMeg;
    }

    public void setComMeg(int comMeg) {
        this.comMeg = comMeg;
    }

    public int getSendAble() {
        return sendAble;
    }

    /**
     * When comMeg is 0 and sendAble is 0, the message is one of our own whose sending failed.
     */
    public void setSendAble(int sendAble) {
        this.sendAble = sendAble;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
