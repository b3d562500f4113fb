/*
 * Holds the id and name that provinces, cities and districts share; each of those extends it to
 * add its own fields.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 省、市、区的共同部分，供地区选择列表使用
 */
public class BaseCityVo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
