/*
 * Holds a reply with a version number and a nested ValueBean. The bean has a picture with its
 * height and width, a price, a type number, discount text, a supportpersonal flag and two groups
 * of period and description texts, one prefixed "same" and one "personal". Each field has a plain
 * getter and setter, so a JSON reply whose keys match the field names can fill it. Keys the reply
 * lacks leave ints at 0 and strings null.
 */
package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;

import java.io.Serializable;

/**
 *
 * 进入艺术家信息返回实体
 */
public class CustomizedModel extends BaseResult implements Serializable {

    /**
     * version : 1
     * value : {"pic":"xxx","picheight":1000,"picwidth":1000,"price":999900,"customtype":1,"discountinfo":"限时优惠3管","sameperiod":"4~8周期","samedescribe":"画作长边尺寸30-150；画布为装饰画布，表面贴裱防腐层，内置有加强筋，有利于减少画框收缩；采用内框设计，可兼容横版竖版2种形式的挂墙部件；产品包含全国镶嵌纸介质版权证书1份，可现场绑定版权阁小程序上传数字证书；","personalperiod":"4~8周期","personaldescribe":"4~8周期","personalcontent":"1、画作内容：根据您的要求，艺术家为您绘作一幅专属艺术品2、款式：您将从2-3幅创作中选取一个心仪的方案。3、满意度：如最后效果与创意不符，您有权选择退款或重绘","personalinscribe":"限时优惠：2管","supportpersonal":0}
     */

    private int version;
    /**
     * Null when the reply has no "value" object, so callers check it before reading the bean.
     */
    private ValueBean value;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * Static nested, so it can be created without an outer CustomizedModel instance.
     */
    public static class ValueBean {
        /**
         * pic : xxx
         * picheight : 1000
         * picwidth : 1000
         * price : 999900
         * customtype : 1
         * discountinfo : 限时优惠3管
         * sameperiod : 4~8周期
         * samedescribe : 画作长边尺寸30-150；画布为装饰画布，表面贴裱防腐层，内置有加强筋，有利于减少画框收缩；采用内框设计，可兼容横版竖版2种形式的挂墙部件；产品包含全国镶嵌纸介质版权证书1份，可现场绑定版权阁小程序上传数字证书；
         * personalperiod : 4~8周期
         * personaldescribe : 4~8周期
         * personalcontent : 1、画作内容：根据您的要求，艺术家为您绘作一幅专属艺术品2、款式：您将从2-3幅创作中选取一个心仪的方案。3、满意度：如最后效果与创意不符，您有权选择退款或重绘
         * personalinscribe : 限时优惠：2管
         * supportpersonal : 0
         */

        private String pic;
        /**
         * Paired with picwidth; the sample sends 1000 for each, and both default to 0 when absent,
         * so any division by them needs a guard.
         */
        private int picheight;
        private int picwidth;
        /**
         * Whole-number price kept as sent, with no unit conversion here; an int caps at
         * 2147483647, and the sample's 999900 fits well within.
         */
        private int price;
        /**
         * Compared as a raw number; this class defines no named values for it.
         */
        private int customtype;
        private String discountinfo;
        /**
         * Free text in the sample, not a number, so it cannot be compared or summed.
         */
        private String sameperiod;
        /**
         * Free text that runs to several sentences in the sample.
         */
        private String samedescribe;
        /**
         * Counterpart of sameperiod for the "personal" group; the sample gives both the same text.
         */
        private String personalperiod;
        /**
         * In the sample this repeats the personalperiod text rather than holding a longer
         * description.
         */
        private String personaldescribe;
        /**
         * Numbered points arrive inside one string with no line breaks, as the sample shows.
         */
        private String personalcontent;
        private String personalinscribe;
        /**
         * An int flag rather than a boolean; the sample sends 0, and no named values for it are
         * defined here.
         */
        private int supportpersonal;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPicheight() {
            return picheight;
        }

        public void setPicheight(int picheight) {
            this.picheight = picheight;
        }

        public int getPicwidth() {
            return picwidth;
        }

        public void setPicwidth(int picwidth) {
            this.picwidth = picwidth;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getCustomtype() {
            return customtype;
        }

        public void setCustomtype(int customtype) {
            this.customtype = customtype;
        }

        public String getDiscountinfo() {
            return discountinfo;
        }

        public void setDiscountinfo(String discountinfo) {
            this.discountinfo = discountinfo;
        }

        public String getSameperiod() {
            return sameperiod;
        }

        public void setSameperiod(String sameperiod) {
            this.sameperiod = sameperiod;
        }

        public String getSamedescribe() {
            return samedescribe;
        }

        public void setSamedescribe(String samedescribe) {
            this.samedescribe = samedescribe;
        }

        public String getPersonalperiod() {
            return personalperiod;
        }

        public void setPersonalperiod(String personalperiod) {
            this.personalperiod = personalperiod;
        }

        public String getPersonaldescribe() {
            return personaldescribe;
        }

        public void setPersonaldescribe(String personaldescribe) {
            this.personaldescribe = personaldescribe;
        }

        public String getPersonalcontent() {
            return personalcontent;
        }

        public void setPersonalcontent(String personalcontent) {
            this.personalcontent = personalcontent;
        }

        public String getPersonalinscribe() {
            return personalinscribe;
        }

        public void setPersonalinscribe(String personalinscribe) {
            this.personalinscribe = personalinscribe;
        }

        public int getSupportpersonal() {
            return supportpersonal;
        }

        public void setSupportpersonal(int supportpersonal) {
            this.supportpersonal = supportpersonal;
        }
    }


}
