/*
 * Attachment carrying a goods card in a chat message: five string fields for sale id, image,
 * title, price and sale page link, each with a plain getter and setter. SessionHelper registers
 * this type with MsgViewHolderCustomMessage, so messages with this attachment are drawn as goods
 * cards.
 */
package com.zentera.womaiwopai.chat.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The goods card sent in a P2P chat: sale id, picture, title, price and the sale's page.
 */
public class CustomMessageAttachment implements MsgAttachment {
    /**
     * All fields are plain strings with no checks, so a card may carry null for any of them.
     */
    private String custom_saleid;
    private String custom_image;
    private String cuustom_title;
    private String custom_price;
    private String custom_saleurl;

    public String getCustom_saleid() {
        return custom_saleid;
    }

    public void setCustom_saleid(String custom_saleid) {
        this.custom_saleid = custom_saleid;
    }

    public String getCustom_image() {
        return custom_image;
    }

    public void setCustom_image(String custom_image) {
        this.custom_image = custom_image;
    }

    public String getCuustom_title() {
        return cuustom_title;
    }

    public void setCuustom_title(String cuustom_title) {
        this.cuustom_title = cuustom_title;
    }

    public String getCustom_price() {
        return custom_price;
    }

    public void setCustom_price(String custom_price) {
        this.custom_price = custom_price;
    }

    public String getCustom_saleurl() {
        return custom_saleurl;
    }

    public void setCustom_saleurl(String custom_saleurl) {
        this.custom_saleurl = custom_saleurl;
    }
}
