package com.zentera.womaiwopai.user.typeVo;

/**
 * 性别: the value is what the server and UserInfoVo.sex hold, and what toString sends.
 */
public enum SexType {
    MALE(1),
    FEMALE(2);

    private final int value;

    SexType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
