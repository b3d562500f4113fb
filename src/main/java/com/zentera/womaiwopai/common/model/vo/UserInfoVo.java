/*
 * Carries a user's profile as nickname, avatars and birthday strings and an int sex. birthday
 * stays text, so no date parsing happens here, and an unset sex reads 0.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 用户信息
 */
public class UserInfoVo {
    private String nickname;
    private String avatars;
    private String birthday;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
