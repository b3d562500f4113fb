/*
 * Holds one assignment record as a plain bean: eight String fields, each with a getter and a
 * setter and no logic between them. NeedListVo and ImListNeedVo each keep a list of these records.
 * IMneedVo carries the same fields, but with numeric ids instead of strings.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 帖子指派属性
 */
public class AssignVo {
    private String employeeid;//	买手用户ID
    private String businessid;//	经纪人用户ID
    private String name;//	String	经纪人名字
    private String intro;//	String	Intro
    private String logo;//	img_keyurl	带key的图片url
    /**
     * Kept as a String here, while IMneedVo stores a group id as a long, so moving a value between
     * the two needs a conversion.
     */
    private String groupid;//	String	经纪人与需求之间的群组ID
    private String receivetime;//	String指派时间
    private String detailurl;//	String	详情URL

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getEmployeeid() {

        return employeeid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public String getDetailurl() {
        return detailurl;
    }
}
