/*
 * Summarizes one chat group for a conversation list: the latest message's sender and receiver, its
 * text and time, and the unread count. Sender and receiver each get their own id, nickname and
 * logo. Nothing here compares those ids with the current user, so a view must decide itself which
 * side is the other party.
 */
package com.zentera.womaiwopai.common.model.vo;

public class ImGroupVo {
    private String groupid;//groupid	String	群组ID
    private String sendid;//sendid	String	发送方Userid
    private String username;//username	String	发送方昵称
    private String logo;//logo	String	发送方用户logo
    private String receiverid;//	String	接收方Userid
    private String reusername;//	String	接收方昵称
    private String relogo;//	String	接收方用户logo
    private String content;//	String	最新对话内容
    /**
     * The time is kept as the string it was given, and nothing here parses it or checks its
     * format.
     */
    private String updatetime;//	String	最新对话的时间
    /**
     * cou is a primitive int, so an unset count reads as 0 unread.
     */
    private int cou;//	Int	收到的最新消息未读数

    public void setReusername(String reusername) {
        this.reusername = reusername;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelogo(String relogo) {
        this.relogo = relogo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setCou(int cou) {
        this.cou = cou;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public String getReceiverid() {

        return receiverid;
    }

    public String getReusername() {
        return reusername;
    }

    public String getContent() {
        return content;
    }

    public String getRelogo() {
        return relogo;
    }

    public String getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public int getCou() {
        return cou;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getSendid() {
        return sendid;
    }

}
