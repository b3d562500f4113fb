/*
 * Describes one bank card offered for deposit payment as three strings, id, name and tailno, each
 * set and read as is with no checks.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 保证金支付可用的银行卡
 */
public class Card {
    private String id;
    private String name;
    private String tailno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
