/*
 * Describes one tag as a bean of sixteen String fields, each with a getter and a setter and no
 * logic between them. Every value, including the display order, the state code, the times and the
 * image sizes, stays the text it was set with.
 */
package com.zentera.womaiwopai.common.model.vo;

public class TagsVo {
    private String id;//id	String	Id
    private String type;
    /**
     * partag is a plain String, not a TagsVo reference, so finding a parent tag means looking it
     * up by this value elsewhere.
     */
    private String partag;//	父标签
    private String name;//	String	Name
    private String categoryid;//	频道ID
    private String authorid;//	买手ID
    private String brandid;//	String	品牌ID
    private String businessid;//	经纪人ID
    /**
     * Because orders is a String, sorting tags by plain string comparison puts "10" before "9";
     * parse it to an int to get the display order 9, 10.
     */
    private String orders;//	标签的顺序（根据此按顺序显示标签）
    /**
     * state holds the code as text, so a check for a published tag compares against "1", not the
     * int 1.
     */
    private String state;//	状态，0=草稿，1=正式发布，2=已经结束，3=逻辑删除
    /**
     * begtime and endtime are stored unparsed, and nothing here checks that the start comes before
     * the end.
     */
    private String begtime;//	String	标签显示的开始时间
    private String endtime;//	String	标签显示的结束时间
    private String imgurl;//	String	IMGURL
    private String imgwidth;//	String	IMGWidth
    private String imgheight;//	String	IMGHeight
    private String addtime;//	String	AddTime

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPartag(String partag) {
        this.partag = partag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBegtime(String begtime) {
        this.begtime = begtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPartag() {
        return partag;
    }

    public String getName() {
        return name;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getBrandid() {
        return brandid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public String getOrders() {
        return orders;
    }

    public String getState() {
        return state;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public String getAddtime() {
        return addtime;
    }
}
