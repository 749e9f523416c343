/*
 * Serializable set of privacy and notification switches; every flag starts true, so a fresh
 * instance allows everything until a setter turns a flag off.
 */
package com.vellavex.app.config;

import java.io.Serializable;

/**
 * 隐私设置
 */
public class NotificationConfig implements Serializable {

    // 新消息提醒
    private boolean newMsg = true;
    // 允许向我发私信
    private boolean sign = true;
    /**
     * Like the two above, these four default to true and are switched off only through their
     * setters.
     */
    private boolean beAttend = true;
    private boolean comment = true;
    private boolean praise = true;
    private boolean reply = true;

    public boolean getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(boolean newMsg) {
        this.newMsg = newMsg;
    }

    public boolean getSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public void setBeAttend(boolean beAttend) {
        this.beAttend = beAttend;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }
}
