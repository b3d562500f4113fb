/*
 * Pairs one agent's assignment details with the need they were assigned to, held as a NeedListVo
 * in need. The agent fields match AssignVo by name, but the two user ids are int and groupid is
 * long, so an unset id reads as 0 rather than null.
 */
package com.zentera.womaiwopai.common.model.vo;

public class IMneedVo{
    private int employeeid;//	买手用户ID
    private int businessid;//	经纪人用户ID
    private String name;//	String	经纪人名字
    private String intro;//	String	Intro
    private String logo;//	img_keyurl	带key的图片url
    /**
     * As a long, this field takes ids beyond the int range; the String groupid of AssignVo has to
     * be parsed to fill it.
     */
    private long groupid;//	经纪人与需求之间的群组ID
    private String receivetime;//	String指派时间
    private String detailurl;//	String	详情URL

    /**
     * need starts as null and no default is built, so a reader must check it before reaching into
     * the need's fields.
     */
    private NeedListVo need;

    public int getEmployeeid() {
        return employeeid;
    }

    public int getBusinessid() {
        return businessid;
    }

    public String getName() {
        return name;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public void setBusinessid(int businessid) {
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

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public void setNeed(NeedListVo need) {
        this.need = need;
    }

    public String getIntro() {

        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public long getGroupid() {
        return groupid;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public NeedListVo getNeed() {
        return need;
    }
}
