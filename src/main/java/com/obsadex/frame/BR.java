/*
 * Holds the integer ids of binding variables, which serve as indexes into the mapper's name array.
 */
package com.obsadex.frame;

public class BR {
    //数据绑定基本所有控件点击
    public static final int click = 1;
    //数据绑定基本所有数据类型实体类
    public static final int mBean = 2;
    public static final int _all = 0;
}
