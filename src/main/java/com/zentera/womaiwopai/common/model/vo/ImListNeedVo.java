/*
 * Describes one posted need in a list view: its author, text, expected price, time, tags, pictures
 * and the agents assigned to it. Its fields and accessors match NeedListVo one for one, so values
 * can be moved between the two field by field. Ids, prices and times are Strings that nothing here
 * parses.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.util.ArrayList;
import java.util.List;

public class ImListNeedVo {
    private String needid;//	String	发帖ID
    private String logo;//	img_keyurl	头像logo
    private String username;//	String	用户名
    private String title;//	String	标题
    private String content;//	String	内容
    private String expprice;//	String	预期价格
    private String addtime;//	String	发布时间
    /**
     * The three lists start as empty ArrayLists, so a reader can loop over them without a null
     * check unless a setter stored null. The setters keep the caller's list and the getters return
     * the live list, so edits through either side change this object.
     */
    private List<TagsVo> tags = new ArrayList<TagsVo>();//	List	标签
    private List<PicVo> pics = new ArrayList<PicVo>();//	List	图片
    /**
     * assigncou is stored apart from assigns and nothing keeps the two equal, so the count can
     * differ from assigns.size() when only one of them is set.
     */
    private int assigncou;//	Int	指派数
    private List<AssignVo> assigns = new ArrayList<AssignVo>();//	List	指派信息
    private String seektype;//	String	求购方式
    private String saleid;//saleid	String	愿望ID
    private String saleurl;//	String	愿望URL

    public String getSaleurl() {
        return saleurl;
    }

    public void setSaleurl(String saleurl) {
        this.saleurl = saleurl;
    }

    public void setNeedid(String needid) {
        this.needid = needid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpprice(String expprice) {
        this.expprice = expprice;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setTags(List<TagsVo> tags) {
        this.tags = tags;
    }

    public void setPics(List<PicVo> pics) {
        this.pics = pics;
    }

    public void setAssigncou(int assigncou) {
        this.assigncou = assigncou;
    }

    public void setAssigns(List<AssignVo> assigns) {
        this.assigns = assigns;
    }

    public void setSeektype(String seektype) {
        this.seektype = seektype;
    }

    public void setSaleid(String saleid) {
        this.saleid = saleid;
    }

    public String getNeedid() {
        return needid;
    }

    public String getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExpprice() {
        return expprice;
    }

    public String getAddtime() {
        return addtime;
    }

    public List<TagsVo> getTags() {
        return tags;
    }

    public List<PicVo> getPics() {
        return pics;
    }

    public int getAssigncou() {
        return assigncou;
    }

    public List<AssignVo> getAssigns() {
        return assigns;
    }

    public String getSeektype() {
        return seektype;
    }

    private NeedVo need;
    public String getSaleid() {
        return saleid;
    }
}
