/*
 * Holds one message for display: an int logo value, a title, a date, a body text and an id. All
 * are set through a single constructor and can be changed later by setters.
 */
package com.eldabex.etc.android.entity.message;

import com.eldabex.basic.bean.BaseBean;

public class MessageCenterBean extends BaseBean {

    private int logo;        /*消息显示的图片*/
    private String date;    /*消息显示的时间*/
    private String title;    /*消息显示的标题*/
    private String detail;    /*消息显示的内容*/
    private String msgId;    /*消息ID*/

    /**
     * Arguments come in the order logo, title, date, detail, msgId, which is not the field order,
     * so a call must pass title before date.
     */
    public MessageCenterBean(int logo, String title, String date, String detail, String msgId) {
        this.logo = logo;
        this.title = title;
        this.date = date;
        this.detail = detail;
        this.msgId = msgId;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public int getLogo() {
        return logo;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
