/*
 * Serializable data holder for a result with an int code, a message, a version and a list of
 * ValueBean entries. Each ValueBean holds string and int fields plus one nested BtnBean of four
 * ints. All three levels are plain getter and setter pairs with no checks, so a field that is
 * never set keeps Java's default: 0 for ints, null for strings, the list and btn.
 */
package com.zentera.womaiwopai.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both nested types implement Serializable too; if ValueBean or BtnBean did not, serializing a
 * populated CanPaiModel would throw NotSerializableException.
 */
public class CanPaiModel implements Serializable {

    /**
     * Defaults to 0 when never set, which equals ResultCode.SUCCESS, so an unpopulated instance
     * cannot be told apart from a successful one by code alone.
     */
    private int code;
    private String message;
    private int version;

    /**
     * Null until set; callers iterating it must handle null, which is distinct from an empty list.
     */
    private List<ValueBean> value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Static nested, so instances exist and serialize without an enclosing CanPaiModel; each
     * element of value is one of these.
     */
    public static class ValueBean implements Serializable {

        private String bidid;
        private String agentname;
        private String agentpic;
        private String agenturl;
        private String goodsname;
        private String biddesc;
        private String depositdesc;
        private String goodspic;
        private String bidstate;
        private String itemurl;
        /**
         * saleid, counttime and type are ints and read as 0 when absent, unlike String fields such
         * as orderid, which read as null.
         */
        private int saleid;
        private String orderid;
        private int counttime;
        private int type;
        private String servicetel;

        /**
         * Null unless set, so callers must check it before reading its ints.
         */
        private BtnBean btn;

        public String getBidid() {
            return bidid;
        }

        public void setBidid(String bidid) {
            this.bidid = bidid;
        }

        public String getAgentname() {
            return agentname;
        }

        public void setAgentname(String agentname) {
            this.agentname = agentname;
        }

        public String getAgentpic() {
            return agentpic;
        }

        public void setAgentpic(String agentpic) {
            this.agentpic = agentpic;
        }

        public String getAgenturl() {
            return agenturl;
        }

        public void setAgenturl(String agenturl) {
            this.agenturl = agenturl;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getBiddesc() {
            return biddesc;
        }

        public void setBiddesc(String biddesc) {
            this.biddesc = biddesc;
        }

        public String getDepositdesc() {
            return depositdesc;
        }

        public void setDepositdesc(String depositdesc) {
            this.depositdesc = depositdesc;
        }

        public String getGoodspic() {
            return goodspic;
        }

        public void setGoodspic(String goodspic) {
            this.goodspic = goodspic;
        }

        public String getBidstate() {
            return bidstate;
        }

        public void setBidstate(String bidstate) {
            this.bidstate = bidstate;
        }

        public String getItemurl() {
            return itemurl;
        }

        public void setItemurl(String itemurl) {
            this.itemurl = itemurl;
        }

        public int getSaleid() {
            return saleid;
        }

        public void setSaleid(int saleid) {
            this.saleid = saleid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public int getCounttime() {
            return counttime;
        }

        public void setCounttime(int counttime) {
            this.counttime = counttime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getServicetel() {
            return servicetel;
        }

        public void setServicetel(String servicetel) {
            this.servicetel = servicetel;
        }

        public BtnBean getBtn() {
            return btn;
        }

        public void setBtn(BtnBean btn) {
            this.btn = btn;
        }

        /**
         * Its four ints read 0 until set; it is Serializable so the btn field of ValueBean can be
         * serialized with it.
         */
        public static class BtnBean implements Serializable {
            private int service;
            private int pay;
            private int logistics;
            private int receive;

            public int getService() {
                return service;
            }

            public void setService(int service) {
                this.service = service;
            }

            public int getPay() {
                return pay;
            }

            public void setPay(int pay) {
                this.pay = pay;
            }

            public int getLogistics() {
                return logistics;
            }

            public void setLogistics(int logistics) {
                this.logistics = logistics;
            }

            public int getReceive() {
                return receive;
            }

            public void setReceive(int receive) {
                this.receive = receive;
            }
        }
    }
}
