/*
 * Holds a list reply from the server: BaseResult's common fields plus value, a list of entries.
 * Each entry has an id, a name, an image URL and that image's width and height as whole numbers.
 * The setters store what they are given, so value is null until set and holds the caller's list
 * itself, not a copy.
 */
package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;
import java.util.List;

/**
 * 频道列表
 */
public class ChannelModel extends BaseResult {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * One list entry. The id is text, while the image width and height are int and stay 0 when
     * never set.
     */
    public static class ValueBean {
        private String id;
        private String name;
        private String imgurl;
        private int imgwidth;
        private int imgheight;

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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public int getImgheight() {
            return imgheight;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }

    }
}
