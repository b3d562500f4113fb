/*
 * Holds the logo and user name of one chat user as two String fields with plain accessors; both
 * stay null until set.
 */
package com.zentera.womaiwopai.common.model.vo;

public class IMuserVo {
    private String logo;//logo	String	用户logo
    private String username;//username	String	用户名

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }
}
