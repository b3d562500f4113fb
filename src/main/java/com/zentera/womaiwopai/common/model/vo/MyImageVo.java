/*
 * Holds the pixel sizes of an image in three renditions (original, small and minimum) as String
 * width and height pairs; SinglePicVo keeps one as imgsize.
 */
package com.zentera.womaiwopai.common.model.vo;

public class MyImageVo {
    /**
     * Sizes are stored as text, so a caller must parse both values before working out an aspect
     * ratio. For example, width "800" and height "600" give 800 / 600 ≈ 1.33. A null or
     * non-numeric value is left to the caller.
     */
    private String width;//	String	原图宽
    private String height;//	String	原图高
    private String smallwidth;//	String	小图宽
    private String smallheight;//	String	小图高
    private String minheight;//	String	最小图高
    private String minwidth;//	String	最小图宽

    public void setSmallwidth(String smallwidth) {
        this.smallwidth = smallwidth;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSmallheight(String smallheight) {
        this.smallheight = smallheight;
    }

    public void setMinheight(String minheight) {
        this.minheight = minheight;
    }

    public void setMinwidth(String minwidth) {
        this.minwidth = minwidth;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {

        return width;
    }

    public String getSmallwidth() {
        return smallwidth;
    }

    public String getHeight() {
        return height;
    }

    public String getSmallheight() {
        return smallheight;
    }

    public String getMinheight() {
        return minheight;
    }

    public String getMinwidth() {
        return minwidth;
    }
}
