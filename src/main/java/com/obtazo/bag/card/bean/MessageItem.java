/*
 * Plain holder for one message, with no logic. Only title, content and time have getters, and id,
 * read flag, memberId and pushInfoId can only be set.
 */
package com.obtazo.bag.card.bean;

/**
 * One push message.
 */
public class MessageItem {
    private String id;
    private String msgTitle;
    /**
     * Written through setIsRead, but with no getter it cannot be read back through this class.
     */
    private boolean read;
    private String memberId;
    private String msgContent;
    /**
     * Held as text; this class does not parse it.
     */
    private String msgTime;
    private String pushInfoId;

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setPushInfoId(String pushInfoId) {
        this.pushInfoId = pushInfoId;
    }
}
