/*
 * Wraps a code, a message and a ValueBean that holds two lists. UsableBean extends UnusableBean,
 * so entries of the usable list carry all eight string fields of the other list plus the unable
 * flag and an int state. All three nested classes are inner classes, not static ones.
 */
package com.zentera.womaiwopai.common.model;

import java.util.List;

/**
 * 订单可用与不可用的优惠券
 */
public class YouhuiquanOrderModel {
    private String code;
    private String message;
    /**
     * Null until set.
     */
    private ValueBean value;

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

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * An inner, non-static class, so code that creates one needs an enclosing model, as in
     * model.new ValueBean(); the two list classes need a ValueBean in the same way.
     */
    public class ValueBean {
        /**
         * Either list may be null until set, so each must be checked before it is read.
         */
        private List<UsableBean> usable;
        private List<UnusableBean> unusable;

        public List<UsableBean> getUsable() {
            return usable;
        }

        public void setUsable(List<UsableBean> usable) {
            this.usable = usable;
        }

        public List<UnusableBean> getUnusable() {
            return unusable;
        }

        public void setUnusable(List<UnusableBean> unusable) {
            this.unusable = unusable;
        }

        /** An unusable coupon's fields, and whether it is unusable after all and its state. */
        public class UsableBean extends UnusableBean {
            /**
             * False when never set.
             */
            private boolean unable;
            /**
             * An int that is 0 when never set; UnusableBean has no state field at all.
             */
            private int state;

            public boolean isUnable() {
                return unable;
            }

            public void setUnable(boolean unable) {
                this.unable = unable;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

        }

        /**
         * A plain bean of eight strings. The fields are private, so UsableBean reaches them only
         * through these getters and setters.
         */
        public class UnusableBean {
            private String couponid;
            private String showname;
            private String title;
            private String denomination;
            private String fulfildesc;
            private String descrip;
            private String expirydate;
            private String tip;

            public String getCouponid() {
                return couponid;
            }

            public void setCouponid(String couponid) {
                this.couponid = couponid;
            }

            public String getShowname() {
                return showname;
            }

            public void setShowname(String showname) {
                this.showname = showname;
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

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

        }

    }
}
