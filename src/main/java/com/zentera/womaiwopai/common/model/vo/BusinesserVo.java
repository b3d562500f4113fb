/*
 * Describes one agent as a plain bean with six String fields and their accessors; SellerVo gathers
 * these into its result list.
 */
package com.zentera.womaiwopai.common.model.vo;

//经纪人
public class BusinesserVo {
    /**
     * These fields repeat the first five and the last of AssignVo, leaving out the group id and
     * the assignment time, so an AssignVo can be copied into this type field by field.
     */
    private String employeeid;//	买手用户ID
    private String businessid;//	经纪人用户ID
    private String name;//	String	经纪人名字
    private String intro;//	String	Intro
    private String logo;//	img_keyurl	带key的图片url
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

    public String getDetailurl() {
        return detailurl;
    }
}
