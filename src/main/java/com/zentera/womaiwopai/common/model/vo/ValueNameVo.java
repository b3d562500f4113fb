/*
 * Pairs a name with a value, both strings, in the form OrderDetailVo's pricevos list holds them,
 * one pair per price line.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 名称与值，如订单详情的价格行
 */
public class ValueNameVo {
    private String name;
    private String value;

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
}
