/*
 * A response bean with a code string, a message and a list of Data entries, each holding seven
 * string fields. Nothing is parsed here: code is compared as text, and amounts and dates stay as
 * the strings they were given.
 */
package com.zentera.womaiwopai.common.model;

import java.util.List;

/**
 * 我的优惠券/历史优惠券
 */
public class YouhuiquanModel {
    /**
     * A String, so a caller checking the result must compare text, not a number.
     */
    private String code;
    private String message;
    /**
     * Null until set; callers must handle a missing list as well as an empty one.
     */
    private List<Data> value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getValue() {
        return value;
    }

    public void setValue(List<Data> value) {
        this.value = value;
    }

    /**
     * Static nested, so it can be created without an outer YouhuiquanModel.
     */
    public static class Data {
        private String couponid;
        private String title;
        private String denomination;
        private String fulfildesc;
        private String descrip;
        private String expirydate;
        /**
         * A String here, unlike the int state in YouhuiquanOrderModel's UsableBean.
         */
        private String state;

        public String getCouponid() {
            return couponid;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDenomination() {
            return denomination;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public String getFulfildesc() {
            return fulfildesc;
        }

        public void setFulfildesc(String fulfildesc) {
            this.fulfildesc = fulfildesc;
        }

        public String getDescrip() {
            return descrip;
        }

        public void setDescrip(String descrip) {
            this.descrip = descrip;
        }

        public String getExpirydate() {
            return expirydate;
        }

        public void setExpirydate(String expirydate) {
            this.expirydate = expirydate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

    }
}
