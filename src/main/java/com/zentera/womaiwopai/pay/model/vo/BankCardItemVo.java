/*
 * Holds one bank entry for the quick-pay list. BankListAdapter displays only its name, and type
 * and abbr ride along unread by it.
 */
package com.zentera.womaiwopai.pay.model.vo;

import java.io.Serializable;

/**
 * 快捷支付支持的银行，type 1 借记卡 2 信用卡
 */
public class BankCardItemVo implements Serializable {
    private int type;
    private String abbr;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
