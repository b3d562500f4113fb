/*
 * Holds, as four plain strings, what comes back after interest in a need is submitted: title,
 * type, groupid and msg. No field is checked or converted, so missing values stay null.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 对需求感兴趣提交后的结果
 */
public class NeedSaleVo {
    private String title;
    private String type;
    private String groupid;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
