/*
 * Holds the settlement page's order as plain fields with getters and setters and no logic, plus
 * four nested holders: price lines, cards, the coupon and the address. Money values such as
 * payable and strikeprice are kept as strings, so any sum or comparison must parse them first.
 * Lists and nested objects stay null until set and ints stay 0, so readers check before use.
 */
package com.zentera.womaiwopai.pay.model.vo;

import java.util.List;

/**
 * 结算中心的订单信息
 */
public class PayModel {
    private String orderid;
    /**
     * The amount due, as text. Nothing here checks its format.
     */
    private String payable;
    /**
     * Kept as text. Its unit and format are not fixed by this class.
     */
    private String counttime;
    private String remark;
    private String pic;
    private String goodsname;
    private String strikeprice;
    /**
     * An int that is 0 when unset. This class gives no meaning to its values, nor to the two
     * custom strings that follow.
     */
    private int customtype;
    private String customcontent;
    private String custominscribe;
    /**
     * Price lines in the list's own order, each a name, value and type all held as strings.
     */
    private List<PricevosBean> pricevos;
    /**
     * CardsBean.id is a long while RequestHadCardVo.cardid is a String, so a card's id needs
     * converting when copied into that request.
     */
    private List<CardsBean> cards;
    /**
     * Null when no coupon object was set. In that case there is no couponid to read, rather than a
     * 0.
     */
    private CouponvoBean couponvo;
    private AddrBean addr;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getCounttime() {
        return counttime;
    }

    public void setCounttime(String counttime) {
        this.counttime = counttime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getStrikeprice() {
        return strikeprice;
    }

    public void setStrikeprice(String strikeprice) {
        this.strikeprice = strikeprice;
    }

    public int getCustomtype() {
        return customtype;
    }

    public void setCustomtype(int customtype) {
        this.customtype = customtype;
    }

    public String getCustomcontent() {
        return customcontent;
    }

    public void setCustomcontent(String customcontent) {
        this.customcontent = customcontent;
    }

    public String getCustominscribe() {
        return custominscribe;
    }

    public void setCustominscribe(String custominscribe) {
        this.custominscribe = custominscribe;
    }

    public List<PricevosBean> getPricevos() {
        return pricevos;
    }

    public void setPricevos(List<PricevosBean> pricevos) {
        this.pricevos = pricevos;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public CouponvoBean getCouponvo() {
        return couponvo;
    }

    public void setCouponvo(CouponvoBean couponvo) {
        this.couponvo = couponvo;
    }

    public AddrBean getAddr() {
        return addr;
    }

    public void setAddr(AddrBean addr) {
        this.addr = addr;
    }

    /**
     * One price line. value is text rather than a number, and type is a String, unlike the int
     * type of BankCardItemVo.
     */
    public static class PricevosBean {
        private String name;
        private String value;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * tailno is a String, so any leading zeros are kept.
     */
    public static class CardsBean {
        private long id;
        private String name;
        private String tailno;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTailno() {
            return tailno;
        }

        public void setTailno(String tailno) {
            this.tailno = tailno;
        }

    }

    /**
     * couponid is a long and reads 0 when it was never set.
     */
    public static class CouponvoBean {
        private long couponid;
        private String title;

        public long getCouponid() {
            return couponid;
        }

        public void setCouponid(long couponid) {
            this.couponid = couponid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * The province, city and district ids are ints that default to 0, while addrid is text. state
     * and sel are ints whose values this class does not interpret.
     */
    public static class AddrBean {
        private String addrid;
        private String recipients;
        private String contact;
        private int provinceid;
        private int cityid;
        private int districtid;
        private String address;
        private String pcdaddress;
        private int state;
        private int sel;

        public String getAddrid() {
            return addrid;
        }

        public void setAddrid(String addrid) {
            this.addrid = addrid;
        }

        public String getRecipients() {
            return recipients;
        }

        public void setRecipients(String recipients) {
            this.recipients = recipients;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public int getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(int provinceid) {
            this.provinceid = provinceid;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public int getDistrictid() {
            return districtid;
        }

        public void setDistrictid(int districtid) {
            this.districtid = districtid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPcdaddress() {
            return pcdaddress;
        }

        public void setPcdaddress(String pcdaddress) {
            this.pcdaddress = pcdaddress;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getSel() {
            return sel;
        }

        public void setSel(int sel) {
            this.sel = sel;
        }

    }
}
