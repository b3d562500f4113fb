/*
 * Names the int codes 0, 1 and 2 for the three levels of a region list.
 */
package com.zentera.womaiwopai.common.model.vo;

public class CityListType {
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int DISTRICT = 2;
}
