/*
 * Holds the URLs of one picture in three sizes, plus a MyImageVo with their pixel dimensions.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 单张图片信息
 */
public class SinglePicVo {
    private String min;//	String	最小图url
    private String small;//	String	小图url
    /**
     * imgsize starts as null and no default is built, so a reader must check it before asking for
     * any width or height.
     */
    private MyImageVo imgsize;//	Object	图片尺寸信息
    private String normal;//	String	本来的图片


    public void setMin(String min) {
        this.min = min;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setImgsize(MyImageVo imgsize) {
        this.imgsize = imgsize;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }


    public String getMin() {
        return min;
    }

    public String getSmall() {
        return small;
    }

    public MyImageVo getImgsize() {
        return imgsize;
    }

    public String getNormal() {
        return normal;
    }
}
